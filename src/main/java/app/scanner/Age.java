package app.scanner;

/**
 * Whole years of age, and the days since the last birthday.
 */
public final class Age {
    public final int years;
    public final int days;

    public Age(int years, int days) {
        this.years = years;
        this.days = days;
    }
}
