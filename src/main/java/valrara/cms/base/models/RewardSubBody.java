/*
 * Carries a single nullable reward subscription id.
 */
package valrara.cms.base.models;

public class RewardSubBody {
    public Integer RewardSubscriptionID;
}
