package valrara.cms.base.models;

/**
 * An amenity a store may have: its name (as listed in Stores.StringFlags) and its icon URL.
 */
public class StoreFlag {

    public String FlagName;
    public String FlagImage;

    public String getFlagName() {
        return FlagName;
    }

    public String getFlagImage() {
        return FlagImage;
    }
}
