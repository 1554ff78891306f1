package valrara.cms.base.models;

/**
 * A premium or offer. QualifierLevel "Accumulated" marks a level offer; the others are instant.
 */
public class ValraRaLoyaltyOffer {

    public String Name;
    public String Description;
    public String QualifierLevel;
    public String ExpirationDate;
    public Integer PointsRequired;
}
