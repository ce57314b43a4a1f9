// The Android part of the Maven build, run by pom.xml in generate-sources as `java build/AndroidBuild.java FRAMEWORK_RES EXCLUDES`.
// 1. copies src/main/java, less the exclude list, to target/app-src (what the compilers build);
// 2. unpacks the code of each AAR library (target/aars, copied there by maven-dependency-plugin) into target/classes,
//    or target/test-classes for the test-only ones;
// 3. merges the app's res and assets with the libraries' into target/merged, the way Gradle does for aapt v1
//    (first definition wins, declare-styleables united, each attr defined once, <id> written as <item type="id">);
// 4. runs Debian's aapt on it: R.java, R.txt and target/resources.ap_ (what Robolectric loads);
// 5. writes each library's own R class, with the app's ids, from the library's R.txt.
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

public class AndroidBuild {
    /**
     * All paths are relative to the working directory, so the script has to run from the project
     * root, where src/main and target sit.
     */
    static final Path TARGET = Paths.get("target");
    static final Path MERGED_RES = TARGET.resolve("merged/res");
    static final Path MERGED_ASSETS = TARGET.resolve("merged/assets");
    /**
     * aapt writes the app's R.java here, and writeLibraryRClasses writes each library's R under
     * the same root.
     */
    static final Path R_SOURCES = TARGET.resolve("generated-sources/r");

    /**
     * args[0] is the framework resource package handed to aapt as -I; args[1], if given, is the
     * exclude list for copySources.
     */
    public static void main(String[] args) throws Exception {
        copySources(args.length > 1 ? args[1] : "");

        List<Path> mainAars = aars("main");
        // Test-only AARs are found by file name: those in aars/all that are not also in aars/main.
        // For example all={a.aar,b.aar} and main={a.aar} gives [b.aar].
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        List<Path> testAars = aars("all").stream()
                .filter(p -> !mainNames.contains(p.getFileName().toString())).collect(Collectors.toList());

        Path work = TARGET.resolve("aar-unpacked");
        // The unpack and merge folders are cleared first, because later steps only add or skip
        // files and never remove anything a dropped library left behind.
        deleteTree(work);
        deleteTree(TARGET.resolve("merged"));
        Merger merger = new Merger();
        // The app's own folders are added before any library, and the Merger keeps the first
        // definition, so the app's resources override the libraries'.
        merger.add(Paths.get("src/main/res"), Paths.get("src/main/assets"));
        Map<String, List<Path>> libraryRTxts = new TreeMap<>();
        for (Path aar : mainAars) {
            Path dir = unzip(aar, work.resolve(aar.getFileName().toString()));
            // Classes go into target/classes next to what is already there; unpackJars never
            // overwrites, so an existing class file and earlier AARs (in sorted name order) win.
            unpackJars(dir, TARGET.resolve("classes"));
            merger.add(dir.resolve("res"), dir.resolve("assets"));
            Path rTxt = dir.resolve("R.txt");
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // A library gets an R class only if its manifest names a package and it ships a
            // non-empty R.txt. AARs that share a package add to one list and end up in one R
            // class.
            if (pkg != null && Files.isRegularFile(rTxt) && Files.size(rTxt) > 0) {
                libraryRTxts.computeIfAbsent(pkg, k -> new ArrayList<>()).add(rTxt);
            }
        }
        // Test-only libraries give only classes; their resources are not merged.
        for (Path aar : testAars) {
            unpackJars(unzip(aar, work.resolve(aar.getFileName().toString())), TARGET.resolve("test-classes"));
        }
        // Must run after every add, since it writes the collected values; aapt below reads these
        // merged folders.
        merger.write();

        // Emptied so that R classes of libraries no longer present don't remain.
        deleteTree(R_SOURCES);
        Files.createDirectories(R_SOURCES);
        Path rTxtDir = TARGET.resolve("rtxt");
        Files.createDirectories(rTxtDir);
        // Writes R.txt into rTxtDir, which the next step reads for the app's final ids.
        aapt(args[0], rTxtDir);
        writeLibraryRClasses(rTxtDir.resolve("R.txt"), libraryRTxts);
    }

    // ---- sources -------------------------------------------------------------------------------------------------

    static void copySources(String excludes) throws IOException {
        Path src = Paths.get("src/main/java");
        Path out = TARGET.resolve("app-src");
        deleteTree(out);
        List<PathMatcher> matchers = new ArrayList<>();
        List<String> patterns = new ArrayList<>();
        for (String p : excludes.split("[,\\s]+")) {
            if (!p.isEmpty()) {
                patterns.add(p);
                matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + p));
            }
        }
        // Marks each pattern that matched at least one file, so an exclude that matches nothing
        // fails the build below.
        boolean[] used = new boolean[matchers.size()];
        try (Stream<Path> files = Files.walk(src)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Globs match the path relative to src/main/java, such as com/x/Foo.java; under
                // glob rules "*" stays inside one directory and "**" crosses directories.
                Path rel = src.relativize(file);
                boolean excluded = false;
                // The loop does not stop at the first match, so every matching pattern is marked
                // as used.
                for (int i = 0; i < matchers.size(); i++) {
                    if (matchers.get(i).matches(rel)) {
                        used[i] = true;
                        excluded = true;
                    }
                }
                if (!excluded) {
                    Path to = out.resolve(rel.toString());
                    Files.createDirectories(to.getParent());
                    // No replace option is needed: the output folder was deleted above, and each
                    // relative path is copied once.
                    Files.copy(file, to);
                }
            }
        }
        for (int i = 0; i < used.length; i++) {
            if (!used[i]) {
                throw new IllegalStateException("app.excludes names no file: " + patterns.get(i));
            }
        }
    }

    // ---- AAR libraries ---------------------------------------------------------------------------------------------

    static List<Path> aars(String set) throws IOException {
        Path dir = TARGET.resolve("aars").resolve(set);
        // No such folder means no AARs of that set, which gives an empty list rather than an
        // error.
        if (!Files.isDirectory(dir)) {
            return new ArrayList<>();
        }
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted by file name so the first-wins order in merging and class unpacking is the
            // same on every run.
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static Path unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // An entry whose normalized path falls outside the target, such as "../x", is
                // skipped; directory entries are skipped too, because parents are created on
                // demand.
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to) || e.isDirectory()) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // Copying from the ZipInputStream reads only the current entry's bytes.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return to;
    }

    // classes.jar and libs/*.jar of an unpacked AAR go into a class folder; the first copy of a class wins.
    static void unpackJars(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(aarDir.resolve("classes.jar"))) {
            jars.add(aarDir.resolve("classes.jar"));
        }
        if (Files.isDirectory(aarDir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(aarDir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    String name = e.getName();
                    // Manifests and signature files under META-INF are left out, so those of
                    // different jars don't mix in the class folder.
                    if (e.isDirectory() || name.startsWith("META-INF/")) {
                        continue;
                    }
                    Path out = classes.resolve(name).normalize();
                    if (!out.startsWith(classes) || Files.exists(out)) {
                        continue;
                    }
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out);
                }
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.isRegularFile(manifest)) {
            return null;
        }
        // The first package="..." in the raw text is read without parsing the XML; with no match,
        // null is returned and the library gets no R class.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // ---- resources ---------------------------------------------------------------------------------------------------

    static class Merger {
        /**
         * Qualifier folders such as "values" or "values-zh" are kept in name order. Inside a
         * folder, keys like "string/app_name" keep first-seen order.
         */
        final Map<String, Map<String, Element>> values = new TreeMap<>();   // qualifier folder -> key -> element
        /**
         * Attrs are global across folders and written only in the base "values" file. A null value
         * marks an attr that has been referenced but not yet defined.
         */
        final Map<String, Element> attrs = new LinkedHashMap<>();           // attr name -> first definition
        /**
         * Each styleable collects the attrs of every definition met, in first-seen order, with no
         * duplicates.
         */
        final Map<String, Set<String>> styleables = new LinkedHashMap<>();  // styleable -> its attrs
        /**
         * Prefix to URI, with the first URI seen for a prefix kept; every written values file
         * declares all of them.
         */
        final Map<String, String> namespaces = new TreeMap<>();
        /**
         * Holds "folder/name" with the extension removed, so drawable/icon.png and
         * drawable/icon.xml collide and the first one wins.
         */
        final Set<String> files = new HashSet<>();
        /**
         * Every kept element is imported into this one document, because parsed elements belong to
         * their own documents and cannot be appended here directly.
         */
        final Document out;

        Merger() throws Exception {
            out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }

        void add(Path res, Path assets) throws Exception {
            if (Files.isDirectory(res)) {
                try (Stream<Path> dirs = Files.list(res)) {
                    // Folders and files are read in sorted order, so which duplicate within one
                    // source wins is fixed.
                    for (Path dir : dirs.sorted().collect(Collectors.toList())) {
                        String folder = dir.getFileName().toString();
                        try (Stream<Path> fs = Files.list(dir)) {
                            for (Path f : fs.sorted().collect(Collectors.toList())) {
                                if (folder.startsWith("values")) {
                                    addValues(folder, f);
                                } else {
                                    // Everything from the first dot on is dropped, so "icon.9.png"
                                    // gives the name "icon".
                                    String name = f.getFileName().toString().replaceFirst("\\..*$", "");
                                    if (files.add(folder + "/" + name)) {
                                        // The copy keeps the original file name with its
                                        // extension.
                                        copy(f, MERGED_RES.resolve(folder).resolve(f.getFileName().toString()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (Files.isDirectory(assets)) {
                try (Stream<Path> fs = Files.walk(assets)) {
                    for (Path f : fs.filter(Files::isRegularFile).collect(Collectors.toList())) {
                        Path to = MERGED_ASSETS.resolve(assets.relativize(f).toString());
                        // An asset path that is already present, from the app or an earlier
                        // library, is kept.
                        if (!Files.exists(to)) {
                            copy(f, to);
                        }
                    }
                }
            }
        }

        void addValues(String folder, Path file) throws Exception {
            // Non-XML files in a values folder are ignored.
            if (!file.toString().endsWith(".xml")) {
                return;
            }
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
            NamedNodeMap rootAttrs = root.getAttributes();
            // xmlns: prefixes are gathered so the merged root still declares the namespaces its
            // items use; the bare xmlns attribute is not gathered.
            for (int i = 0; i < rootAttrs.getLength(); i++) {
                Node a = rootAttrs.item(i);
                if (a.getNodeName().startsWith("xmlns:")) {
                    namespaces.putIfAbsent(a.getNodeName(), a.getNodeValue());
                }
            }
            // The folder entry is created even for a file with no items, so that folder still gets
            // a values.xml.
            Map<String, Element> folderValues = values.computeIfAbsent(folder, k -> new LinkedHashMap<>());
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) {
                    continue;
                }
                Element e = (Element) n;
                String tag = e.getTagName();
                String name = e.getAttribute("name");
                switch (tag) {
                    // These tags are dropped and never reach the merged output.
                    case "eat-comment": case "public": case "java-symbol": case "overlayable": case "skip":
                        break;
                    case "attr":
                        defineAttr(e);
                        break;
                    // A styleable's attrs are recorded as members and also defined globally; the
                    // styleable is written later with bare attr references only.
                    case "declare-styleable":
                        Set<String> members = styleables.computeIfAbsent(name, k -> new LinkedHashSet<>());
                        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                            if (c instanceof Element && ((Element) c).getTagName().equals("attr")) {
                                members.add(((Element) c).getAttribute("name"));
                                defineAttr((Element) c);
                            }
                        }
                        break;
                    case "id": {
                        Element item = out.createElement("item");
                        item.setAttribute("type", "id");
                        item.setAttribute("name", name);
                        // The key "id/name" is the same one an <item type="id"> gets, so whichever
                        // of the two forms comes first wins.
                        folderValues.putIfAbsent("id/" + name, item);
                        break;
                    }
                    default: {
                        // <item type="dimen" name="x"> gets the key "dimen/x", the same as <dimen
                        // name="x">, so the two forms collide.
                        String type = tag.equals("item") && e.hasAttribute("type") ? e.getAttribute("type") : tag;
                        // Both array tags fold into "array", so <string-array name="a"> and
                        // <integer-array name="a"> share the key "array/a".
                        type = type.replace("string-array", "array").replace("integer-array", "array");
                        // The first definition for a key in a folder wins across all sources.
                        if (!folderValues.containsKey(type + "/" + name)) {
                            folderValues.put(type + "/" + name, (Element) out.importNode(e, true));
                        }
                    }
                }
            }
        }

        void defineAttr(Element e) {
            String name = e.getAttribute("name");
            // It counts as a definition if it has a format or any child element, such as enum or
            // flag values; a bare <attr name="x"/> is only a reference.
            boolean definition = e.hasAttribute("format") || e.getElementsByTagName("*").getLength() > 0;
            // Framework attrs are skipped entirely and left to the framework package given to
            // aapt.
            if (name.startsWith("android:")) {
                return;
            }
            // A definition replaces an earlier null placeholder but never an earlier definition.
            if (definition && (!attrs.containsKey(name) || attrs.get(name) == null)) {
                attrs.put(name, (Element) out.importNode(e, true));
            } else if (!attrs.containsKey(name)) {
                // A reference-only attr is recorded as null, so write still emits a placeholder
                // definition for it.
                attrs.put(name, null);
            }
        }

        void write() throws Exception {
            Files.createDirectories(MERGED_RES);
            Files.createDirectories(MERGED_ASSETS);
            // Makes sure the base folder exists, so attrs and styleables are written even when no
            // source has values files.
            values.computeIfAbsent("values", k -> new LinkedHashMap<>());
            for (Map.Entry<String, Map<String, Element>> folder : values.entrySet()) {
                Element root = out.createElement("resources");
                for (Map.Entry<String, String> ns : namespaces.entrySet()) {
                    root.setAttribute(ns.getKey(), ns.getValue());
                }
                if (folder.getKey().equals("values")) {
                    // Attrs and styleables go only into the base folder, and each attr is written
                    // once.
                    for (Map.Entry<String, Element> attr : attrs.entrySet()) {
                        Element def = attr.getValue();
                        if (def == null) {
                            def = out.createElement("attr");
                            def.setAttribute("name", attr.getKey());
                            // The placeholder accepts a broad set of formats, so any value given
                            // for this attr can compile.
                            def.setAttribute("format", "reference|string|color|dimension|boolean|integer|float|fraction");
                        }
                        root.appendChild(def.cloneNode(true));
                    }
                    for (Map.Entry<String, Set<String>> s : styleables.entrySet()) {
                        Element styleable = out.createElement("declare-styleable");
                        styleable.setAttribute("name", s.getKey());
                        for (String attr : s.getValue()) {
                            Element ref = out.createElement("attr");
                            ref.setAttribute("name", attr);
                            styleable.appendChild(ref);
                        }
                        root.appendChild(styleable);
                    }
                }
                // After the attrs and styleables come the folder's own values, in first-seen
                // order.
                for (Element e : folder.getValue().values()) {
                    root.appendChild(e.cloneNode(true));
                }
                // All values of a folder are written into one values.xml.
                Path file = MERGED_RES.resolve(folder.getKey()).resolve("values.xml");
                Files.createDirectories(file.getParent());
                Transformer t = TransformerFactory.newInstance().newTransformer();
                t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                try (OutputStream o = Files.newOutputStream(file)) {
                    t.transform(new DOMSource(root), new StreamResult(o));
                }
            }
        }
    }

    static void aapt(String frameworkRes, Path rTxtDir) throws Exception {
        List<String> cmd = List.of("aapt", "package", "-f", "-m", "-M", "src/main/AndroidManifest.xml",
                "-S", MERGED_RES.toString(), "-A", MERGED_ASSETS.toString(), "-I", frameworkRes,
                "-J", R_SOURCES.toString(), "--output-text-symbols", rTxtDir.toString(),
                "-F", TARGET.resolve("resources.ap_").toString());
        // stderr is merged into stdout and read to the end before waitFor, so aapt cannot block on
        // a full pipe; the output is printed only when aapt fails.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(output);
            throw new IllegalStateException("aapt failed (the merged folder is target/merged/res)");
        }
    }

    // Each library's R class: the names its R.txt lists, with the values the app's R.txt gives them.
    static void writeLibraryRClasses(Path appRTxt, Map<String, List<Path>> libraries) throws IOException {
        Map<String, String> app = new HashMap<>();
        for (String line : Files.readAllLines(appRTxt)) {
            // R.txt lines look like "int string app_name 0x7f0a0001"; the limit of 4 keeps an
            // int[] value such as "{ 0x7f01, 0x7f02 }" whole in p[3].
            String[] p = line.split(" ", 4);
            if (p.length == 4) {
                // Keyed by class and name, such as "string app_name", mapped to the app's full
                // line.
                app.put(p[1] + " " + p[2], line);
            }
        }
        for (Map.Entry<String, List<Path>> lib : libraries.entrySet()) {
            // This is the package the app's own R lives in, and aapt has already written that
            // class.
            if (lib.getKey().equals("com.sybenex.shangang")) {
                continue;
            }
            // TreeMaps sort the nested classes and fields, and a name listed in several R.txt
            // files of one package becomes a single field.
            Map<String, TreeMap<String, String>> types = new TreeMap<>();
            for (Path rTxt : lib.getValue()) {
                for (String line : Files.readAllLines(rTxt)) {
                    String[] p = line.split(" ", 4);
                    if (p.length < 4) {
                        continue;
                    }
                    String own = app.get(p[1] + " " + p[2]);
                    // The library's own value is replaced by the app's: "int string foo
                    // 0x7f0b0001" becomes 0x7f0a0005 if the app's R.txt has that. A name the app
                    // lacks gets 0, or "{ }" for int[].
                    String value = own != null ? own.split(" ", 4)[3] : (p[0].equals("int[]") ? "{ }" : "0");
                    types.computeIfAbsent(p[1], k -> new TreeMap<>())
                            .put(p[2], "public static " + p[0] + " " + p[2] + " = " + value + ";");
                }
            }
            StringBuilder java = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeMap<String, String>> type : types.entrySet()) {
                java.append("    public static final class ").append(type.getKey()).append(" {\n");
                for (String field : type.getValue().values()) {
                    java.append("        ").append(field).append('\n');
                }
                java.append("    }\n");
            }
            java.append("}\n");
            // The package becomes a folder path, so a.b.c is written to a/b/c/R.java under
            // R_SOURCES.
            Path file = R_SOURCES.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java);
        }
    }

    // ---- files -------------------------------------------------------------------------------------------------------

    static void copy(Path from, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each path after its children, so every directory is already empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(p);
            }
        }
    }
}
