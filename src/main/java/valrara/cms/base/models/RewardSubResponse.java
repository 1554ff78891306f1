package valrara.cms.base.models;

/**
 * The server's answer to a reward subscription change; the app reads none of its fields.
 */
public class RewardSubResponse {
}
