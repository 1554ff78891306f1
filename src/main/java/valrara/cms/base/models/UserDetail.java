/*
 * Five profile strings; the address is held as a single string.
 */
package valrara.cms.base.models;

public class UserDetail {
    public String FirstName, LastName, Email, Phone, Address;
}
