/*
 * Groups the current terms versions and their text with the customer's accepted versions, as lists
 * of small nested classes.
 */
package valrara.cms.base.models;

import java.util.List;

public class TermsResponse {
    public List<CurrentTerms> currentTermsList;
    public List<CustomerTermsInfo> customerTermsInfo;

    public static class CurrentTerms {
        public Integer currentVersion;
        public String termsContent;
    }

    public static class CustomerTermsInfo {
        public Integer acceptedVersion;
    }
}
