package hk.gov.solvalia.covidresultqrscanner.model.violation;

/**
 * Tier-1 reply: whether the server knows the hash.
 */
public class CheckColorTier1Response {
    private boolean exists;

    public boolean isExists() {
        return exists;
    }
}
