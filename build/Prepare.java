// Build step run by Maven (exec-maven-plugin, generate-sources) as `java build/Prepare.java key=value...`.
// Maven alone can't use AARs: this unpacks them, puts their classes on the class path
// (target/classes), compiles their resources and the app's with Debian's aapt2 against
// framework-res.apk, writes the R classes from R.txt and the merged manifest that Robolectric loads.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class Prepare {
    static final String APP = "pdf.documentreader.pdfreader.documentviewer";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static Path base = Paths.get("").toAbsolutePath(), target, aarDir, resDir;
    static String framework, androidAll;

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String s : args) a.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        target = Paths.get(a.get("target"));
        framework = a.get("framework");
        androidAll = a.get("androidAll");
        aarDir = target.resolve("aars");
        resDir = target.resolve("res");
        Files.createDirectories(resDir);
        List<Path> aars = order(Arrays.stream(read(target.resolve("aars.txt")).trim().split(File.pathSeparator))
                .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList()));
        List<Path> unpacked = new ArrayList<>();
        for (Path aar : aars) unpacked.add(unpack(aar));
        classes(unpacked);
        resources(unpacked);
    }

    // ---- AARs -------------------------------------------------------------------------------

    /** Dependencies first, by the POM beside each AAR. */
    static List<Path> order(List<Path> aars) throws IOException {
        Map<String, Path> byKey = new LinkedHashMap<>();
        for (Path p : aars) byKey.put(key(p), p);
        Map<String, List<String>> deps = new HashMap<>();
        Pattern dep = Pattern.compile("<dependency>\\s*<groupId>([^<]+)</groupId>\\s*<artifactId>([^<]+)</artifactId>");
        for (Map.Entry<String, Path> e : byKey.entrySet()) {
            Path pom = Paths.get(e.getValue().toString().replaceAll("\\.aar$", ".pom"));
            List<String> d = new ArrayList<>();
            if (Files.exists(pom)) {
                Matcher m = dep.matcher(read(pom));
                while (m.find()) if (byKey.containsKey(m.group(1) + ":" + m.group(2))) d.add(m.group(1) + ":" + m.group(2));
            }
            deps.put(e.getKey(), d);
        }
        List<Path> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String k : byKey.keySet()) visit(k, byKey, deps, seen, out);
        return out;
    }

    static void visit(String k, Map<String, Path> byKey, Map<String, List<String>> deps, Set<String> seen, List<Path> out) {
        if (!seen.add(k)) return;
        for (String d : deps.get(k)) visit(d, byKey, deps, seen, out);
        out.add(byKey.get(k));
    }

    /** groupId:artifactId from a path in the local repository. */
    static String key(Path aar) {
        Path version = aar.getParent(), artifact = version.getParent();
        Path repo = Paths.get(System.getProperty("user.home"), ".m2", "repository");
        Path rel = artifact.getParent();
        try { rel = repo.relativize(artifact.getParent()); } catch (IllegalArgumentException ignored) { }
        return rel.toString().replace(File.separatorChar, '.') + ":" + artifact.getFileName();
    }

    static Path unpack(Path aar) throws IOException {
        Path dir = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        if (Files.exists(dir.resolve(".done"))) return dir;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Files.createDirectories(dir);
        Files.writeString(dir.resolve(".done"), "");
        return dir;
    }

    /** classes.jar and libs/*.jar of every AAR into target/aar-classes, then into target/classes. */
    static void classes(List<Path> dirs) throws IOException {
        String key = Integer.toHexString((dirs.toString() + "no-room-ktx").hashCode());
        Path out = target.resolve("aar-classes");
        if (!Files.exists(out.resolve(".done")) || !read(out.resolve(".done")).equals(key)) {
            Path tmp = target.resolve("aar-classes.tmp");
            deleteTree(tmp);
            for (Path d : dirs) {
                // room-ktx (2.5, pulled by WorkManager) is merged into room-runtime since 2.7: its old copies would shadow 2.7's
                if (d.getFileName().toString().startsWith("room-ktx-")) continue;
                List<Path> jars = new ArrayList<>();
                if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
                if (Files.isDirectory(d.resolve("libs")))
                    try (Stream<Path> s = Files.list(d.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
                for (Path jar : jars) copyJar(jar, tmp);
            }
            Files.writeString(tmp.resolve(".done"), key);
            Path old = target.resolve("aar-classes.old");
            deleteTree(old);
            if (Files.exists(out)) Files.move(out, old);
            Files.move(tmp, out);
            deleteTree(old);
        }
        Path classes = target.resolve("classes");
        Path mark = classes.resolve(".aar-classes");
        if (!Files.exists(mark) || !read(mark).equals(key)) {
            deleteTree(classes);
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : (Iterable<Path>) s::iterator) {
                    if (Files.isDirectory(p) || p.getFileName().toString().equals(".done")) continue;
                    Path to = classes.resolve(out.relativize(p).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            Files.writeString(mark, key);
        }
    }

    static void copyJar(Path jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|MF)") || n.equals("META-INF/MANIFEST.MF")) continue;
                Path to = out.resolve(n).normalize();
                if (!to.startsWith(out)) continue;
                Files.createDirectories(to.getParent());
                if (n.startsWith("META-INF/services/") && Files.exists(to)) {
                    Files.write(to, in.readAllBytes(), StandardOpenOption.APPEND);
                } else {
                    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // ---- resources --------------------------------------------------------------------------

    static void resources(List<Path> dirs) throws Exception {
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-o", target.resolve("app.ap_").toString(),
                "-I", framework, "-I", supplement().toString(),
                "--manifest", manifest(dirs).toString(), "--auto-add-overlay", "--min-sdk-version", "24",
                "--output-text-symbols", target.resolve("R.txt").toString(), "--no-version-vectors"));
        Path stable = base.resolve("build/stable-ids.txt");
        if (Files.exists(stable)) { link.add("--stable-ids"); link.add(stable.toString()); }
        for (Path d : dirs) if (Files.isDirectory(d.resolve("assets"))) { link.add("-A"); link.add(d.resolve("assets").toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { link.add("-A"); link.add(base.resolve("src/main/assets").toString()); }
        for (Path d : dirs) {
            if (!Files.isDirectory(d.resolve("res"))) continue;
            Path flat = resDir.resolve(d.getFileName() + ".zip");
            if (!Files.exists(flat)) run(List.of("aapt2", "compile", "--dir", expandMacros(d).toString(), "-o", flat.toString()));
            link.add("-R"); link.add(flat.toString());
        }
        if (Files.isDirectory(base.resolve("src/main/res"))) {
            Path flat = resDir.resolve("app.zip");
            Files.deleteIfExists(flat);
            run(List.of("aapt2", "compile", "--dir", base.resolve("src/main/res").toString(), "-o", flat.toString()));
            link.add("-R"); link.add(flat.toString());
        }
        run(link);
        rClasses(dirs);
    }

    /** Android 10's aapt2 doesn't know <macro>: a copy of the res with each @macro/x replaced by its value. */
    static Path expandMacros(Path aar) throws IOException {
        Path res = aar.resolve("res");
        Map<String, String> macros = new HashMap<>();
        Pattern def = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) { Matcher m = def.matcher(read(f)); while (m.find()) macros.put(m.group(1), m.group(2).trim()); }
        if (macros.isEmpty()) return res;
        Path out = aar.resolve("res-expanded");
        for (Path f : files) {
            String s = def.matcher(read(f)).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet()) s = s.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
            Path to = out.resolve(res.relativize(f).toString());
            Files.createDirectories(to.getParent());
            Files.writeString(to, s);
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : (Iterable<Path>) s.filter(p -> !Files.isDirectory(p) && !p.toString().endsWith(".xml"))::iterator) {
                Path to = out.resolve(res.relativize(p).toString());
                Files.createDirectories(to.getParent());
                Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return out;
    }

    /**
     * framework-res.apk is API 29: the public framework symbols of API 30-35 that the AARs name
     * (android:lStar, @android:color/system_*...) are declared, at their real ids from android-all,
     * in a small resource apk of package android.
     */
    static Path supplement() throws Exception {
        Path apk = resDir.resolve("android-supplement.apk");
        if (Files.exists(apk)) return apk;
        Set<Integer> known = new HashSet<>();
        Matcher m = Pattern.compile("resource 0x([0-9a-f]{8}) \\S+ PUBLIC").matcher(output(List.of("aapt2", "dump", "resources", framework)));
        while (m.find()) known.add(Integer.parseUnsignedInt(m.group(1), 16));
        Path dir = resDir.resolve("supplement");
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen", "integer", "bool", "string", "drawable", "id")) {
                Map<String, Integer> fresh = new TreeMap<>();
                Map<Integer, Integer> slots = new HashMap<>();
                for (java.lang.reflect.Field f : cl.loadClass("android.R$" + type).getFields()) {
                    if (f.getType() != int.class) continue;
                    int id = f.getInt(null);
                    slots.merge((id >> 16) & 0xff, 1, Integer::sum);
                    if (!known.contains(id)) fresh.put(f.getName(), id);
                }
                int slot = slots.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
                for (Map.Entry<String, Integer> e : fresh.entrySet()) {
                    if (((e.getValue() >> 16) & 0xff) != slot) continue;
                    String n = e.getKey();
                    switch (type) {
                        case "attr": values.append("<attr name=\"").append(n).append("\"/>\n"); break;
                        case "color": values.append("<color name=\"").append(n).append("\">#ff000000</color>\n"); break;
                        case "dimen": values.append("<dimen name=\"").append(n).append("\">0dp</dimen>\n"); break;
                        case "integer": values.append("<integer name=\"").append(n).append("\">0</integer>\n"); break;
                        case "bool": values.append("<bool name=\"").append(n).append("\">false</bool>\n"); break;
                        case "string": values.append("<string name=\"").append(n).append("\">").append(n).append("</string>\n"); break;
                        case "drawable": values.append("<drawable name=\"").append(n).append("\">#00000000</drawable>\n"); break;
                        default: values.append("<item type=\"id\" name=\"").append(n).append("\"/>\n");
                    }
                    pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, n, e.getValue()));
                }
            }
        }
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"android\"/>\n");
        run(List.of("aapt2", "compile", "--dir", dir.resolve("res").toString(), "-o", dir.resolve("res.zip").toString()));
        run(List.of("aapt2", "link", "-o", apk.toString(), "--manifest", dir.resolve("AndroidManifest.xml").toString(), dir.resolve("res.zip").toString()));
        return apk;
    }

    /** The app's manifest with the AARs' permissions and components, ${applicationId} replaced, tools: dropped. */
    static Path manifest(List<Path> dirs) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document app = f.newDocumentBuilder().parse(base.resolve("src/main/AndroidManifest.xml").toFile());
        Element root = app.getDocumentElement();
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Set<String> perms = new HashSet<>();
        for (Element e : children(root, "uses-permission")) perms.add(e.getAttributeNS(ANDROID_NS, "name"));
        Map<String, Element> components = new HashMap<>();
        for (Element e : children(application, null)) components.put(e.getTagName() + ":" + e.getAttributeNS(ANDROID_NS, "name"), e);
        for (Path d : dirs) {
            Path mf = d.resolve("AndroidManifest.xml");
            if (!Files.exists(mf)) continue;
            Element lib = f.newDocumentBuilder().parse(mf.toFile()).getDocumentElement();
            for (Element e : children(lib, "uses-permission")) {
                if (removed(e) || !perms.add(e.getAttributeNS(ANDROID_NS, "name"))) continue;
                root.insertBefore(app.importNode(e, true), application);
            }
            for (Element la : children(lib, "application")) {
                for (Element e : children(la, null)) {
                    if (removed(e)) continue;
                    String k = e.getTagName() + ":" + e.getAttributeNS(ANDROID_NS, "name");
                    Element have = components.get(k);
                    if (have == null) {
                        Element copy = (Element) app.importNode(e, true);
                        application.appendChild(copy);
                        components.put(k, copy);
                    } else {
                        for (Element meta : children(e, "meta-data")) if (!removed(meta)) have.appendChild(app.importNode(meta, true));
                    }
                }
            }
        }
        clean(root);
        Path out = target.resolve("merged/AndroidManifest.xml");
        Files.createDirectories(out.getParent());
        Transformer t = TransformerFactory.newInstance().newTransformer();
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(app), new StreamResult(w));
        Files.writeString(out, w.toString().replace("${applicationId}", APP));
        return out;
    }

    static boolean removed(Element e) {
        return "remove".equals(e.getAttributeNS("http://schemas.android.com/tools", "node"));
    }

    static void clean(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Node n = attrs.item(i);
            if ("http://schemas.android.com/tools".equals(n.getNamespaceURI())
                    || "http://schemas.android.com/tools".equals(n.getNodeValue())) e.removeAttributeNode((Attr) n);
        }
        for (Element c : children(e, null)) clean(c);
    }

    static List<Element> children(Element e, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) out.add((Element) n);
        return out;
    }

    // ---- R classes --------------------------------------------------------------------------

    /** The app's R gets every symbol; each AAR package (and each package in build/r-packages.txt) its own at the final ids. */
    static void rClasses(List<Path> dirs) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();   // "type name" -> "int value" / "int[] { ... }"
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        Path out = target.resolve("generated-sources/r");
        deleteTree(out);
        writeR(out, APP, values.keySet(), values);
        Map<String, Set<String>> packages = new TreeMap<>();
        for (Path d : dirs) {
            Path rtxt = d.resolve("R.txt"), mf = d.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(mf) || Files.size(rtxt) == 0) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(mf));
            if (!m.find()) continue;
            Set<String> names = packages.computeIfAbsent(m.group(1), k -> new LinkedHashSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length == 4) names.add(p[1] + " " + p[2]);
            }
        }
        Path extra = base.resolve("build/r-packages.txt");
        if (Files.exists(extra))
            for (String pkg : Files.readAllLines(extra)) if (!pkg.isBlank() && !pkg.startsWith("#")) packages.put(pkg.trim(), values.keySet());
        packages.remove(APP);
        for (Map.Entry<String, Set<String>> e : packages.entrySet()) writeR(out, e.getKey(), e.getValue(), values);
    }

    static void writeR(Path out, String pkg, Collection<String> names, Map<String, String> values) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String n : names) {
            String v = values.get(n);
            if (v == null) continue;
            String[] tn = n.split(" "), kv = v.split(" ", 2);
            String value = kv[1].startsWith("{") ? "{" + kv[1].substring(1, kv[1].length() - 1).trim() + "}" : kv[1];
            types.computeIfAbsent(tn[0], k -> new StringBuilder())
                    .append("    public static final ").append(kv[0]).append(' ').append(tn[1]).append(" = ").append(value).append(";\n");
        }
        StringBuilder s = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            s.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        s.append("}\n");
        Path f = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, s);
    }

    // ---- helpers ----------------------------------------------------------------------------

    static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { for (Path q : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(q); }
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("failed: " + String.join(" ", cmd));
    }

    static String output(List<String> cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String s = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return s;
    }
}
