package menu;

import menumodel.MenuModel;

/**
 * A presentation of a MenuModel that is opened with show and closed with dismiss.
 */
public interface MenuView {
    boolean isShowing();

    void show();

    void dismiss();

    MenuModel getMenu();

}
