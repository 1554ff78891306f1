package valrara.cms.base.models;

public class RewardSubResponse {
    public Boolean Success;
    public String Message;
}
