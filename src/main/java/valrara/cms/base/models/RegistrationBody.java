/*
 * Registration form values as public fields; the boxed CharityID and opt-in flags can be left
 * null.
 */
package valrara.cms.base.models;

public class RegistrationBody {
    public String FirstName, LastName, Email, Password, Phone, SecondaryPhone, Address1, City, State, Zip,
            Birthday, HomeStoreID, RewardProgram;
    public Integer CharityID;
    public Boolean EmailOptIn, DataSharingOptIn;
}
