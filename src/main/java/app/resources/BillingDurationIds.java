/*
 * Names four consecutive integer identifiers, 2131820544 to 2131820547, in alphabetical order of
 * their unit names.
 */
package app.resources;

public abstract class BillingDurationIds {
    public static int billing_duration_days = 2131820544;
    public static int billing_duration_months = 2131820545;
    public static int billing_duration_weeks = 2131820546;
    public static int billing_duration_years = 2131820547;
}
