/*
 * A Producer that builds a new data-access object around the shared LibDatabase_Impl on each
 * invoke, with the class chosen by kind.
 */
package app.annotation;

import app.annotation2.AnnotationDao;
import app.annotation2.Holder10;
import app.annotation2.Holder11;
import app.annotation2.Holder12;
import app.annotation2.Holder13;
import app.annotation2.Holder14;
import app.annotation2.Holder15;
import app.annotation2.Holder2;
import app.annotation2.Holder3;
import app.annotation2.Holder4;
import app.annotation2.Holder5;
import app.annotation2.Holder6;
import app.annotation2.Holder7;
import app.annotation2.Holder8;
import app.annotation2.Holder9;
import com.lorvivo.editor.data.LibDatabase_Impl;
import functions.Producer;

public final class DatabaseDaoProvider implements Producer {
    /**
     * Fixed at construction. The values 0 to 13 map to specific classes, and every other value,
     * including negatives and 14, falls through to Holder14.
     */
    public final int kind;
    /**
     * Shared by every object this provider creates, and invoke never replaces it.
     */
    public final LibDatabase_Impl database;

    public DatabaseDaoProvider(LibDatabase_Impl libDatabase_Impl, int i) {
        this.kind = i;
        this.database = libDatabase_Impl;
    }

    @Override
    public final Object invoke() {
        // Example: kind 10 returns a new AnnotationDao, while kind 2 returns Holder15, so the
        // number does not match the class suffix. Repeated calls return separate instances.
        switch (this.kind) {
            case 0:
                return new Holder2(this.database);
            case 1:
                return new Holder7(this.database);
            case 2:
                return new Holder15(this.database);
            case 3:
                return new Holder8(this.database);
            case 4:
                return new Holder9(this.database);
            case 5:
                return new Holder11(this.database);
            case 6:
                return new Holder10(this.database);
            case 7:
                return new Holder4(this.database);
            case 8:
                return new Holder5(this.database);
            case 9:
                return new Holder13(this.database);
            case 10:
                return new AnnotationDao(this.database);
            case 11:
                return new Holder3(this.database);
            case 12:
                return new Holder6(this.database);
            case 13:
                return new Holder12(this.database);
            default:
                return new Holder14(this.database);
        }
    }
}
