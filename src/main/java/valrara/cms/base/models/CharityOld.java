/*
 * A charity id and name; toString returns the name, so a default ArrayAdapter lists these by name.
 */
package valrara.cms.base.models;

public class CharityOld {
    public Integer CharityID;
    public String Name;

    @Override
    public String toString() {
        return Name;
    }
}
