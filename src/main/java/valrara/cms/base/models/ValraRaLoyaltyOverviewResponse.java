/*
 * Gson target for the loyalty overview reply that WebService.valraraLoyaltyGetOverview parses;
 * each field is filled from its matching JSON key and stays null when that key is absent.
 */
package valrara.cms.base.models;

import java.util.List;

public class ValraRaLoyaltyOverviewResponse {

    public List<ValraRaLoyaltyOffer> Premiums;
    public List<ValraRaLoyaltyOffer> Offers;
    public List<PointsBalance> Points;
    public List<Credit> Credits;
    public List<FuelReward> FuelRewards;

    public static class PointsBalance {
        public Integer Points;
    }

    public static class Credit {
        public float Balance;
    }

    public static class FuelReward {
        public String RewardSubscriptionAvailableCentsPerGallon;
    }
}
