package menu;

import android.view.Menu;

/**
 * A presentation of a Menu that is opened with show and closed with dismiss.
 */
public interface MenuView {
    boolean isShowing();

    void show();

    void dismiss();

    Menu getMenu();

}
