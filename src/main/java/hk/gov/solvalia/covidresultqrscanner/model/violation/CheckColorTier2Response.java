package hk.gov.solvalia.covidresultqrscanner.model.violation;

/**
 * Tier-2 reply: the colour the server holds for the code ("r", "y", "b" or another value).
 */
public class CheckColorTier2Response {
    private String result;

    public String getResult() {
        return result;
    }
}
