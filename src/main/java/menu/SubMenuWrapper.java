package menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import menusupport.Menu2;

/**
 * Exposes a Menu2 through the platform SubMenu interface. Each setter forwards to the wrapped menu
 * and returns this wrapper, not the inner menu, so chained calls keep going through SubMenu.
 */
public final class SubMenuWrapper extends BaseMenuWrapper implements SubMenu {
    public final Menu2 menu;

    public SubMenuWrapper(Context context, Menu2 subMenuModel) {
        super(context, subMenuModel);
        this.menu = subMenuModel;
    }

    @Override
    public MenuItem getItem() {
        // The header item is wrapped by the base class, so callers get a platform MenuItem.
        return wrapItem(menu.getItem());
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        menu.setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        menu.setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        menu.setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        menu.setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        menu.setHeaderView(view);
        return this;
    }

    @Override
    public void clearHeader() {
        menu.clearHeader();
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        menu.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        menu.setIcon(icon);
        return this;
    }
}
