package foundation.icon.myid.history;

import foundation.icon.did.core.DidKeyHolder;
import foundation.icon.did.jwt.Jwt;

/**
 * RejectHistory scoreParameter jwt
 */
public class RejectHistoryScoreParameter {

    private RejectHistoryScoreParameter() {
    }

    /**
     * build scoreParameter jwt to send 'reject history info' to network
     *
     * @param didKeyHolder Did matches with credential for reporting reject history
     * @param rejectHistoryParam Reject history info to report
     * @return jwt
     */
    public static Jwt RejectHistoryScoreParam(DidKeyHolder didKeyHolder, RejectHistoryParam rejectHistoryParam) {

        // The header carries the holder's key type name and kid. The claims are copied unchanged
        // from the param, and its builder guarantees none of them is null.
        return new Jwt.Builder()
                .alg(didKeyHolder.getType().getName())
                .kid(didKeyHolder.getKid())
                .put("reporterDid", rejectHistoryParam.getReporterDid())
                .put("vcId", rejectHistoryParam.getVcId())
                .put("rejectCode", rejectHistoryParam.getRejectCode())
                .put("rejectMessage", rejectHistoryParam.getRejectMessage())
                .put("reporterName", rejectHistoryParam.getReporterName())
                .build();
    }
}
