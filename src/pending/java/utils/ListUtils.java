/*
 * Static helpers for splitting a list into chunks of a fixed size, mapping small ordinal ints to
 * longs or names, short arithmetic and string-building steps, and a few checks that throw
 * ClassCastException.
 */
package utils;

import android.util.Log;
import android.view.View;

import callbacks.Callback;
import collections.CollectionUtils;
import coroutines.SortComparator;
import files.ItemSorter;
import values.IntValue;
import values.StringValue;
import values.ValueSink;

import java.util.ArrayList;
import java.util.List;

public abstract class ListUtils {

  /**
   * Each slice is copied into its own ArrayList, so later changes to source don't reach the
   * chunks. For example, 2000 items give chunks of 950, 950 and 100, and an empty list gives an
   * empty result.
   */
  public static ArrayList partition(List source) {
    int size = source.size();
    ArrayList chunks = new ArrayList<>();
    int end;
    for (int start = 0; start < size; start = end) {
      end = start + 950;
      // end can pass size on the last slice, and Math.min keeps subList within bounds.
      chunks.add(new ArrayList(source.subList(start,Math.min(size,end))));
    }

    return chunks;
  }

  /**
   * Maps ordinals 1 to 5 onto 0 to 4; any other value runs throw null, which raises a
   * NullPointerException.
   */
  public static long ordinalToLong(int i) {
    if (i == 1) {
      return 0L;
    }
    if (i == 2) {
      return 1L;
    }
    if (i == 3) {
      return 2L;
    }
    if (i == 4) {
      return 3L;
    }
    if (i != 5) {
      throw null;
    }
    return 4L;
  }

  /**
   * Computed left to right: (2, 3, 4, 5) gives 6, then 1.5, then 7.5; an f3 of zero gives infinity
   * or NaN under float rules.
   */
  public static float computeScale(float f, float f2, float f3, float f4) {
    return (f * f2 / f3) * f4;
  }

  public static float multiplyAdd(Float f, float f2, float f3) {
    // Unboxing f means a null Float throws NullPointerException.
    return (f * f2) + f3;
  }

  public static int hashCombine(String s, int i, int i1) {
    // For a string whose hash is 10, with i = 2 and i1 = 3, the result is 36; int overflow wraps
    // without error.
    return (s.hashCode() + i) * i1;
  }

  public static String concatWithInts(String s, int i, String s1, int i1, String s2) {
    return new StringBuilder(s).append(i).append(s1).append(i1).append(s2).toString();
  }

  /**
   * Appends to the caller's builder, so the builder keeps the added text after the string is
   * returned.
   */
  public static String appendIntAndBuild(StringBuilder builder, int i, String s) {
    builder.append(i);
    builder.append(s);
    return builder.toString();
  }

  public static String appendTwoAndBuild(StringBuilder builder, String s, String s1) {
    builder.append(s);
    builder.append(s1);
    return builder.toString();
  }

  public static StringBuilder builderWithLong(String s, long l, String s1) {
    return new StringBuilder(s).append(l).append(s1);
  }

  public static StringValue lastOfTwoValues(String s, String s1) {
    // Only the last argument ends up in the returned value; the earlier StringValue objects are
    // built and not kept.
    new StringValue(s);
    return new StringValue(s1);
  }

  public static StringValue lastOfThreeValues(String s, String s1, String s2) {
    new StringValue(s);
    new StringValue(s1);
    return new StringValue(s2);
  }

  public static StringValue lastOfFourValues(String s, String s1, String s2, String s3) {
    new StringValue(s);
    new StringValue(s1);
    new StringValue(s2);
    return new StringValue(s3);
  }

  public static void putIntValue(int i, ValueSink sink, StringValue key) {
    sink.put(key, new IntValue(i));
  }

  /**
   * Throws for any non-null view and returns normally for null.
   */
  public static void failCastIfViewPresent(View view) {
    if (view != null) {
      throw new ClassCastException();
    }
  }

  /**
   * Throws on every call, whatever the argument, null included.
   */
  public static void failCast(Object o) {
    throw new ClassCastException();
  }

  public static void logErrorConcat(String s, String s1, String s2) {
    // s2 is the log tag, and s followed by s1 is the message.
    Log.e(s2, new StringBuilder(s).append(s1).toString());
  }

  public static void appendIntAndTwo(StringBuilder builder, int i, String s, String s1) {
    builder.append(i);
    builder.append(s);
    builder.append(s1);
  }

  public static void appendFour(StringBuilder builder, String s, String s1, String s2, String s3) {
    builder.append(s);
    builder.append(s1);
    builder.append(s2);
    builder.append(s3);
  }

  public static void sortItems(SortComparator comparator, int i, ArrayList list) {
    CollectionUtils.sortWith(list, new ItemSorter(comparator, i));
  }

  public static void failCastIfCallbackPresent(Callback callback) {
    // Throws for any non-null callback and returns normally for null.
    if (callback != null) {
      throw new ClassCastException();
    }
  }

  /**
   * Ordinals 1 to 3 map to names; any other value, 0 included, returns the text "null", not a null
   * reference.
   */
  public static String encodeStrategyName(int i) {
    if (i == 1) {
      return "SOURCE";
    }
    if (i == 2) {
      return "TRANSFORMED";
    }
    if (i == 3) {
      return "NONE";
    }
    return "null";
  }

  /**
   * Same scheme: 1 to 3 give reason names and anything else gives the text "null".
   */
  public static String runReasonName(int i) {
    if (i == 1) {
      return "INITIALIZE";
    }
    if (i == 2) {
      return "SWITCH_TO_SOURCE_SERVICE";
    }
    if (i == 3) {
      return "DECODE_DATA";
    }
    return "null";
  }

  /**
   * Ordinals 1 to 6 give stage names in order, from INITIALIZE to FINISHED; any other value gives
   * the text "null".
   */
  public static String stageName(int i) {
    if (i == 1) {
      return "INITIALIZE";
    }
    if (i == 2) {
      return "RESOURCE_CACHE";
    }
    if (i == 3) {
      return "DATA_CACHE";
    }
    if (i == 4) {
      return "SOURCE";
    }
    if (i == 5) {
      return "ENCODE";
    }
    if (i == 6) {
      return "FINISHED";
    }
    return "null";
  }

}
