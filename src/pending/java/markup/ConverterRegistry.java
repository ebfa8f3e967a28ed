/*
 * Keeps one list, ranges, that its methods read in two ways. mergeRanges treats entries as
 * SourceRange and joins ranges that run on into each other. addNodeRanges feeds it the children
 * list of each node. findAssignableClasses treats entries as ClassPair and collects the target
 * classes a given class can reach.
 */
package markup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import registry.ClassPair;

public final class ConverterRegistry {
   /**
    * Null only after the no-argument constructor. mergeRanges creates it when needed.
    */
   public ArrayList ranges;

   /**
    * Both branches start with an empty list, so kind does not change the result.
    */
   public ConverterRegistry(int kind) {
      switch (kind) {
         case 2:
            ranges = new ArrayList<>();
            return;
         default:
            ranges = new ArrayList<>();
            return;
      }
   }

   public void mergeRanges(List list) {
      if (list.isEmpty()) {
         return;
      }
      // The no-argument constructor leaves the list null, so it is created here on first use.
      if (this.ranges == null) {
         this.ranges = new ArrayList<>();
      }
      if (this.ranges.isEmpty()) {
         this.ranges.addAll(list);
         return;
      }
      // Only the last stored range and the first incoming one can be joined. The rest are appended
      // as they are.
      int lastIndex = this.ranges.size() - 1;
      SourceRange last = (SourceRange) this.ranges.get(lastIndex);
      SourceRange first = (SourceRange) list.get(0);
      int line = last.line;
      if (line == first.line) {
         int start = last.start;
         int length = last.length;
         // A range that continues the last one on the same line is joined with it
         if (start + length == first.start) {
            this.ranges.set(lastIndex, new SourceRange(line, start, length + first.length));
            // The first incoming range is now part of the joined range, so only the ones after it
            // are added.
            this.ranges.addAll(list.subList(1, list.size()));
            return;
         }
      }
      this.ranges.addAll(list);
   }

   public void addNodeRanges(List nodes) {
      Iterator iterator = nodes.iterator();
      while (iterator.hasNext()) {
         Node2 node = (Node2) iterator.next();
         // Nodes are handled in list order, so ranges from one node can join with the last range
         // of the node before it.
         this.mergeRanges(node.getChildren());
      }
   }

   /**
    * Synchronized on this registry, so calls do not run at the same time on one instance.
    */
   public synchronized java.util.ArrayList findAssignableClasses(Class clazz, Class clazz2) {
      java.util.ArrayList listOfClasses = new java.util.ArrayList();

      // If clazz is already a clazz2, the result is just clazz2 and the pairs are not checked. For
      // example, Integer with Number gives [Number].
      if (clazz2.isAssignableFrom(clazz)) {
         listOfClasses.add(clazz2);
         return listOfClasses;
      }

      java.util.ArrayList ranges = this.ranges;
      // A pair is taken when its source accepts clazz and its target is a clazz2. For example, an
      // Object-to-String pair matches Integer with CharSequence.
      for (Object obj : ranges) {
         ClassPair classPair = (ClassPair) obj;
         boolean isAssignable = classPair.fromClass.isAssignableFrom(clazz);
         boolean isAssignable2 = clazz2.isAssignableFrom(classPair.toClass);
         // Each target is added once, in the order its pair is first met.
         if (isAssignable && isAssignable2 && !listOfClasses.contains(classPair.toClass)) {
            listOfClasses.add(classPair.toClass);
         }
      }
      return listOfClasses;
   }

   public ConverterRegistry() {}
}
