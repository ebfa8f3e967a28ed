/*
 * An abstract base that adds nothing of its own to OwnershipChecker.
 */
package app.tree;

import app.popup.OwnershipChecker;

public abstract class ContentBase extends OwnershipChecker {
}
