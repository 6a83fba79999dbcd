package elletra.sansgastermcpe;

/**
 * Installs the Gaster addon, as Sans_Addon_Install does the Sans one.
 */
public class Gaster_Addon_Install extends Sans_Addon_Install {

    @Override
    int addonFile() {
        return R.string.addon_2;
    }
}
