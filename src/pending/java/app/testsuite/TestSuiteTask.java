/*
 * Defers one of two static TestSuiteActivity calls until run: action 0 calls c with the stored
 * activity, and every other action value, including negatives, falls through to d.
 */
package app.testsuite;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class TestSuiteTask implements Runnable {
    public final int action;
    public final TestSuiteActivity activity;

    public TestSuiteTask(TestSuiteActivity testSuiteActivity, int action) {
        this.action = action;
        this.activity = testSuiteActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                TestSuiteActivity.c(this.activity);
                return;
            }
            default: 
        }
        TestSuiteActivity.d(this.activity);
    }
}
