/*
 * Plain holder of one int and one float as public fields, with no behaviour.
 */
package valrara.cms.base.models;

public class ValraRaLoyaltyProgramHelper {

    public int pointsToNextReward;
    public float percentFill;
}
