/*
 * One click handler whose action code picks what a click does on the owning SearchController: 0
 * flips matchCase, 1 flips wholeWord, 2 and 3 step to the previous or next match, and any other
 * value closes it.
 */
package pdf.annotation;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final PageTapListener owner;

    public ActionClickListener(int action, PageTapListener owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Toggle match case and rerun the search
                owner.matchCase = !owner.matchCase;
                // A null label is skipped and only the flag changes.
                if (owner.hintLabel != null) {
                    owner.hintLabel.setSelected(owner.matchCase);
                }
                // Drops any pending post of searchRunnable first, so the search reruns now with
                // the new flag and a queued run does not follow it.
                owner.handler.removeCallbacks(owner.searchRunnable);
                owner.runSearch();
                return;
            case 1:
                // Toggle whole word and rerun the search
                owner.wholeWord = !owner.wholeWord;
                if (owner.messageLabel != null) {
                    owner.messageLabel.setSelected(owner.wholeWord);
                }
                owner.handler.removeCallbacks(owner.searchRunnable);
                owner.runSearch();
                return;
            case 2:
                owner.selectPrevious();
                return;
            case 3:
                owner.selectNext();
                return;
            default:
                owner.close();
        }
    }
}
