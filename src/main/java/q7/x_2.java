/*
 * The Room database base class under the name ITPDatabase extends.
 */
package q7;

import androidx.room.RoomDatabase;

public abstract class x_2 extends RoomDatabase {
}
