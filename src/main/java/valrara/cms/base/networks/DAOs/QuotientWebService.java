/*
 * Declares only TokenResponse, the Gson shape whose accessToken WebService.fetchToken saves.
 */
package valrara.cms.base.networks.DAOs;

public interface QuotientWebService {
    class TokenResponse {
        public String accessToken;
    }
}
