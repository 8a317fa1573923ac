package com.rensavan.wingman.client.compat;

import com.rensavan.wingman.client.gui.WingmanSettingsScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu API implementation — provides the entry point that ModMenu uses to
 * open the config screen for Wingman.
 *
 * <p>The config button in the ModMenu list opens the provided
 * {@link com.rensavan.wingman.client.gui.WingmanSettingsScreen}.</p>
 */
public class WingmanModMenuApi implements ModMenuApi {

    /**
     * Returns a factory that creates the config screen using the current screen as the parent,
     * allowing back-navigation.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // A new settings screen is built on every button press, with ModMenu's current screen as
        // its parent.
        return parent -> new WingmanSettingsScreen(parent);
    }
}
