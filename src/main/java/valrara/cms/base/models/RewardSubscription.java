/*
 * A reward subscription's id and name, both nullable.
 */
package valrara.cms.base.models;

public class RewardSubscription {
    public Integer RewardSubscriptionID;
    public String RewardSubscriptionName;
}
