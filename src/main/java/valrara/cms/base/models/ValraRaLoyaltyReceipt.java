package valrara.cms.base.models;

import java.io.Serializable;
import java.util.List;

/**
 * One purchase. Serializable so it can travel as an intent extra.
 */
public class ValraRaLoyaltyReceipt implements Serializable {

    public String TransactionDate;
    public String StoreName;
    public float Total;
    public Integer PointsEarned;
    public List<String> Items;
}
