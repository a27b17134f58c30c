package menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

/**
 * Exposes a SupportSubMenu through the platform SubMenu interface. Each setter forwards to the wrapped menu
 * and returns this wrapper, not the inner menu, so chained calls keep going through SubMenu.
 */
public final class SubMenuWrapper extends MenuWrapperICS implements SubMenu {
    public final SupportSubMenu menu;
    private final Context context;

    public SubMenuWrapper(Context context, SupportSubMenu subMenuModel) {
        super(context, subMenuModel);
        this.menu = subMenuModel;
        this.context = context;
    }

    @Override
    public MenuItem getItem() {
        // The header item is wrapped as well, so callers get a platform MenuItem.
        return new MenuItemWrapperICS(context, (SupportMenuItem) menu.getItem());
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
