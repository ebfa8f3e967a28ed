/*
 * Builds the inline parsing setup from a builder. It merges the builder's configured extensions
 * with the factory registered for each enabled extension type. It copies the builder's parser and
 * delimiter lists and its depth limit. It then assembles the character-to-handler maps and the set
 * of characters that can start inline syntax. Emphasis on '*' and '_' and the core parsers for
 * backslash, backtick, ampersand and '<' are always included; the builder's delimiter processors
 * add further trigger characters.
 */
package app.markdown;

import androidx.recyclerview.widget.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.delimiter.DelimiterProcessor;
import app.download.ExtensionRegistry;
import app.download.ProcessorRegistry;
import app.inline.AutolinkParser;
import app.inline.BackslashEscapeParser;
import app.inline.CodeSpanParser;
import app.inline.EmphasisDelimiterProcessor;
import app.inline.EntityParser;
import app.inline.HtmlInlineParser;
import app.inline.InlineParser;
import app.slide.SlideSupport;

/**
 * Takes over the parser configuration of a builder and sets up the
 * inline trigger characters.
 */
public final class InlineParserSetup {

    public final ArrayList inlineParsers;
    public final ArrayList delimiterProcessors;
    public final SlideSupport textCache;
    public final int maxDepth;
    public final ArrayList parserExtensions;

    public InlineParserSetup(d_2 builder) {
        ArrayList configured = (ArrayList) builder.e;
        Set<Class> extensionTypes = (LinkedHashSet) builder.f;
        ArrayList extensions = new ArrayList<>();
        // Configured extensions come first, followed by one factory per enabled type, in the
        // LinkedHashSet's insertion order.
        extensions.addAll(configured);
        // Every enabled type adds the factory registered for it
        for (Class type : extensionTypes) {
            extensions.add(ExtensionRegistry.factoriesByType.get(type));
        }
        this.parserExtensions = extensions;

        this.textCache = new SlideSupport(26);
        this.inlineParsers = (ArrayList) builder.d;
        this.delimiterProcessors = (ArrayList) builder.c;
        this.maxDepth = builder.b;

        new LinkedHashMap<>();
        Map<Character, DelimiterProcessor> processorMap = new HashMap<>();
        List<DelimiterProcessor> emphasisProcessors = java.util.Arrays.<DelimiterProcessor>asList(
                new EmphasisDelimiterProcessor('*'), new EmphasisDelimiterProcessor('_'));

        // Both calls fill the same map, keyed by delimiter character: emphasis processors first,
        // then the builder's.
        ProcessorRegistry.register(emphasisProcessors, processorMap);
        ProcessorRegistry.register(delimiterProcessors, processorMap);

        Map<Character, List<InlineParser>> inlineMap = new HashMap<>();
        inlineMap.put('\\', Collections.<InlineParser>singletonList(new BackslashEscapeParser()));
        inlineMap.put('`', Collections.<InlineParser>singletonList(new CodeSpanParser()));
        inlineMap.put('&', Collections.<InlineParser>singletonList(new EntityParser()));
        // '<' has two candidates, the autolink parser and then the inline HTML parser, in that
        // order.
        inlineMap.put('<', java.util.Arrays.<InlineParser>asList(new AutolinkParser(), new HtmlInlineParser()));

        Set<Character> delimChars = processorMap.keySet();
        Set<Character> inlineChars = inlineMap.keySet();
        BitSet opening = new BitSet();

        // The trigger set is the union of the delimiter characters, the inline-parser characters
        // and the four fixed characters below. With only the defaults it holds * _ \ ` & < [ ] !
        // and newline.
        for (Character ch : delimChars) {
            opening.set(ch.charValue());
        }
        for (Character ch : inlineChars) {
            opening.set(ch.charValue());
        }

        opening.set('[');
        opening.set(']');
        opening.set('!');
        opening.set('\n');
    }
}
