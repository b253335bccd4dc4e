/*
 * Runs one build step per call, chosen by the first argument: unpacking AARs, copying the compiled
 * source set, running aapt, widening Kotlin fields, and two steps that work on the library names
 * listed in names.map. The stubs and rewrite steps each build a NameMap from names.map and a
 * ClassPath that puts the classes folder first. stubs must run before the Java sources compile,
 * because it writes classes under the listed names and records them in obf-stubs.list. rewrite
 * must run after compiling, on the same classes folder: it reads that list to delete the stubs,
 * then turns every listed name in the app's classes into the real library class or member.
 * ClassPath reads only class headers and caches them by internal name, and both NameMap steps look
 * types up through it.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;
import org.objectweb.asm.tree.*;

/**
 * The build's own steps, run by maven-antrun-plugin (see pom.xml):
 *   aars     - unpacks each AAR's classes.jar into the classes folder, and its res and manifest
 *   sources  - copies src/main/java, less the paths in build-excludes.txt, to the compiled source tree
 *   aapt     - makes R for the app and every AAR, and the resource apk, with Debian's aapt
 *   open     - makes the fields of the app's Kotlin classes public, since the Java sources read
 *              them as the shrunk app did (Kotlin cannot give Color or Dp properties a @JvmField)
 *   stubs    - writes compile-only class files for the obfuscated library names in names.map
 *   rewrite  - turns those names into the real library classes and members in the compiled
 *              classes, then deletes the compile-only class files
 */
public class AppBuild {

    /**
     * Each case reads its own fixed set of further arguments, so a missing one ends in
     * ArrayIndexOutOfBoundsException and an unknown step name ends in IllegalArgumentException.
     * For stubs and rewrite, a[2] is the classes folder and a[3] the class path; rewrite also
     * takes the source tree in a[4], which tells the app's classes apart from library ones.
     */
    public static void main(String[] a) throws Exception {
        switch (a[0]) {
            case "sources": sources(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3]), Paths.get(a[4])); break;
            case "aars": aars(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3])); break;
            case "aapt": aapt(a[1], Paths.get(a[2]), Paths.get(a[3]), a[4], a[5], a[6]); break;
            case "stubs": new NameMap(Paths.get(a[1]), cp(a[2], a[3])).writeStubs(Paths.get(a[2])); break;
            case "open": open(Paths.get(a[1]), Paths.get(a[2])); break;
            case "rewrite": new NameMap(Paths.get(a[1]), cp(a[2], a[3])).rewrite(Paths.get(a[2]), Paths.get(a[4])); break;
            default: throw new IllegalArgumentException(a[0]);
        }
    }

    /**
     * The classes folder is removed first and then put at index 0, so it appears once and its
     * classes win over a jar holding the same name. Empty pieces, as from a doubled separator, are
     * dropped. For example, classes "out" with path "a.jar:out" gives [out, a.jar].
     */
    static ClassPath cp(String classes, String path) throws IOException {
        List<Path> entries = new ArrayList<>();
        for (String s : path.split(File.pathSeparator)) if (!s.isEmpty()) entries.add(Paths.get(s));
        entries.remove(Paths.get(classes));
        entries.add(0, Paths.get(classes));
        return new ClassPath(entries);
    }

    // ---------------------------------------------------------------- sources

    /** Each line of the list: a path under src/main/java (a folder ends in '/'), then its reason. */
    static void sources(Path src, Path excludes, Path out, Path classes) throws IOException {
        // Only the first whitespace-separated word of a line is kept, so the reason after it is
        // ignored. Blank lines and lines starting with '#' are skipped, and a missing list leaves
        // nothing out.
        Set<String> skip = new HashSet<>();
        if (Files.exists(excludes)) {
            for (String line : Files.readAllLines(excludes, StandardCharsets.UTF_8)) {
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("#")) continue;
                skip.add(t.split("\\s+")[0]);
            }
        }
        // The output tree is cleared, so a source that is now excluded does not linger from an
        // earlier run; the copy below relies on this.
        deleteTree(out);
        // The app's classes from an earlier build go, so that nothing compiles against a class
        // whose source is now left out.
        Set<Path> dirs = new HashSet<>();
        try (Stream<Path> files = Files.walk(src)) {
            files.filter(Files::isRegularFile).forEach(f -> dirs.add(classes.resolve(src.relativize(f.getParent()).toString())));
        }
        for (Path d : dirs) {
            if (!Files.isDirectory(d)) continue;
            try (Stream<Path> s = Files.list(d)) {
                for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".class"))::iterator) Files.delete(f);
            }
        }
        int n = 0;
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // The relative path uses '/' on every platform, the form in which the list's
                // entries are written.
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                if (excluded(rel, skip)) continue;
                Path to = out.resolve(rel);
                Files.createDirectories(to.getParent());
                // No replace option is passed, which works because the output tree was just
                // deleted; an existing target would raise FileAlreadyExistsException.
                Files.copy(f, to);
                n++;
            }
        }
        // The second count is the number of list entries, not the number of files they cover.
        System.out.println("sources: " + n + " files compiled, " + skip.size() + " entries left out");
    }

    /**
     * A path is left out when it is listed itself or when any folder above it is listed with its
     * trailing '/'. The loop tries each prefix that ends in '/': for "a/b/C.java" it checks "a/"
     * and then "a/b/". A folder entry written without the trailing '/' matches no file under it.
     */
    static boolean excluded(String rel, Set<String> skip) {
        if (skip.contains(rel)) return true;
        for (int i = rel.indexOf('/'); i >= 0; i = rel.indexOf('/', i + 1)) {
            if (skip.contains(rel.substring(0, i + 1))) return true;
        }
        return false;
    }

    /**
     * Sorting in reverse order puts each child before its parent, so every folder is already empty
     * when it is deleted. A missing path does nothing.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    // ---------------------------------------------------------------- aars

    static void aars(Path files, Path unpacked, Path classes) throws IOException {
        List<Path> list;
        // Only .aar files directly in the folder are taken, in name order, so when two AARs hold
        // the same class path the later name's copy overwrites the earlier one.
        try (Stream<Path> s = Files.list(files)) { list = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : list) {
            // Each AAR gets its own folder named after the file without ".aar", e.g. core.aar
            // gives unpacked/core; the aapt step lists these folders for manifests and res.
            Path dir = unpacked.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    // Only the manifest and files under res/ are extracted; any other entry except
                    // classes.jar is ignored.
                    if (e.isDirectory() || !(n.equals("AndroidManifest.xml") || n.startsWith("res/"))) continue;
                    Path to = dir.resolve(n);
                    Files.createDirectories(to.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING); }
                }
                ZipEntry jar = z.getEntry("classes.jar");
                // An AAR without classes.jar keeps the resources extracted above; the continue
                // skips only its classes.
                if (jar == null) continue;
                // The nested jar is read as a stream without being written to disk, and the
                // classes of every AAR go into the same classes folder.
                try (ZipInputStream in = new ZipInputStream(z.getInputStream(jar))) {
                    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                        if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                        Path to = classes.resolve(e.getName());
                        Files.createDirectories(to.getParent());
                        // Copying from the ZipInputStream reads only the current entry's data, so
                        // each file gets exactly its own bytes.
                        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        System.out.println("aars: " + list.size() + " unpacked");
    }

    // ---------------------------------------------------------------- open

    static void open(Path classes, Path src) throws IOException {
        // As in sources, only classes in folders that hold app sources are visited; class files
        // from AARs in other folders stay as they are.
        Set<String> dirs = new TreeSet<>();
        try (Stream<Path> s = Files.walk(src)) {
            s.filter(Files::isRegularFile).forEach(f -> dirs.add(src.relativize(f.getParent()).toString()));
        }
        int n = 0;
        for (String d : dirs) {
            Path dir = classes.resolve(d);
            if (!Files.isDirectory(dir)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.list(dir)) { files = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList()); }
            for (Path f : files) {
                ClassNode c = new ClassNode();
                new ClassReader(Files.readAllBytes(f)).accept(c, 0);
                // Kotlin puts a runtime-visible kotlin/Metadata annotation on its classes, which
                // tells them apart from the Java classes sharing the same folders.
                boolean kotlin = c.visibleAnnotations != null && c.visibleAnnotations.stream().anyMatch(a -> a.desc.equals("Lkotlin/Metadata;"));
                boolean changed = false;
                for (FieldNode fn : c.fields) {
                    // Fields that are already non-private and synthetic fields keep their access.
                    // The private bit is cleared before public is set: ACC_PRIVATE|ACC_FINAL,
                    // 0x12, becomes ACC_PUBLIC|ACC_FINAL, 0x11.
                    if (!kotlin || (fn.access & Opcodes.ACC_PRIVATE) == 0 || (fn.access & Opcodes.ACC_SYNTHETIC) != 0) continue;
                    fn.access = fn.access & ~Opcodes.ACC_PRIVATE | Opcodes.ACC_PUBLIC;
                    changed = true;
                }
                // A class with no private field to widen is not written back, so its file stays
                // byte for byte the same.
                if (!changed) continue;
                // With flag 0 nothing is recomputed; only access flags changed, so the frames and
                // max values kept in the ClassNode are still right.
                ClassWriter w = new ClassWriter(0);
                c.accept(w);
                Files.write(f, w.toByteArray());
                n++;
            }
        }
        System.out.println("open: fields of " + n + " Kotlin classes made public");
    }

    // ---------------------------------------------------------------- aapt

    static void aapt(String manifest, Path res, Path aars, String frameworkRes, String gen, String apk)
            throws Exception {
        // This folder holds edited copies of each AAR's res, beside the unpacked folders; deleting
        // it first drops copies left from AARs no longer present.
        Path fixed = aars.resolveSibling("aar-res");
        deleteTree(fixed);
        // That aapt knows no foregroundServiceType flag newer than Android 10 ("microphone"): it
        // gets a copy of the manifest without it. Robolectric reads the manifest itself.
        Path known = aars.resolveSibling("aapt-manifest").resolve("AndroidManifest.xml");
        Files.createDirectories(known.getParent());
        // The lazy prefix stops at the first place where "microphone" can be cut:
        // "camera|microphone" and "microphone|camera" both become "camera", and a value of only
        // "microphone" becomes empty.
        Files.writeString(known, Files.readString(Path.of(manifest))
                .replaceAll("(foregroundServiceType=\"[^\"]*?)(microphone\\|?|\\|microphone(?=\"))", "$1"));
        // -I gives the framework resources to link against, -J the folder that receives R.java, -F
        // the resource apk, and -M the edited manifest.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", known.toString(), "-I", frameworkRes, "-J", gen, "-F", apk));
        // The app's res goes in first, and only when present; the AARs' edited copies follow in
        // folder-name order.
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        List<String> packages = new ArrayList<>();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(aars)) { dirs = s.sorted().collect(Collectors.toList()); }
        // Takes the first package attribute in each manifest's text.
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (Path dir : dirs) {
            Path m = dir.resolve("AndroidManifest.xml");
            // A folder without a manifest contributes neither a package nor resources.
            if (!Files.exists(m)) continue;
            Matcher mm = pkg.matcher(Files.readString(m));
            // A package is recorded even when its AAR has no res folder, and one that already
            // appears is skipped, so each goes into --extra-packages once.
            if (mm.find() && !packages.contains(mm.group(1))) packages.add(mm.group(1));
            Path r = dir.resolve("res");
            if (!Files.isDirectory(r)) continue;
            Path copy = fixed.resolve(dir.getFileName()).resolve("res");
            try (Stream<Path> s = Files.walk(r)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    Path to = copy.resolve(r.relativize(f).toString());
                    Files.createDirectories(to.getParent());
                    if (f.toString().endsWith(".xml")) {
                        // Two edits on the XML text: an element such as <id name="x"/> becomes
                        // <item name="x" type="id"/>, and every whole line holding <attr
                        // name="android:lStar"/> is removed together with its line break.
                        String x = Files.readString(f)
                                .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>")
                                .replaceAll("(?m)^.*<attr name=\"android:lStar\"/>.*\\R", "");
                        Files.writeString(to, x);
                    } else {
                        // Non-XML files, such as images, are copied unchanged.
                        Files.copy(f, to);
                    }
                }
            }
            cmd.add("-S");
            cmd.add(copy.toString());
        }
        // The AAR packages are joined with ':', e.g. "a.b:c.d", so that aapt also writes an R
        // class into each of them; with no AAR package the argument is an empty string.
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's output to the build log, and any nonzero exit fails the step.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    // ---------------------------------------------------------------- class path

    /** Class files by internal name, from folders and jars; only the header is read. */
    static final class ClassPath {
        /**
         * Searched in list order; the first entry holding the class wins.
         */
        final List<Path> entries;
        /**
         * Each jar is opened on first use and reused for every later lookup.
         */
        final Map<Path, ZipFile> zips = new HashMap<>();
        /**
         * Also holds null for a class that was not found, so a miss is searched for only once.
         */
        final Map<String, ClassNode> cache = new HashMap<>();

        ClassPath(List<Path> entries) { this.entries = entries; }

        /**
         * containsKey rather than a null check lets a cached miss return null at once.
         */
        ClassNode get(String name) {
            if (cache.containsKey(name)) return cache.get(name);
            ClassNode node = null;
            try {
                byte[] b = bytes(name);
                if (b != null) {
                    node = new ClassNode();
                    // The node keeps fields, methods, supertypes, signatures and annotations, but
                    // its methods carry no instructions.
                    new ClassReader(b).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                }
            } catch (IOException e) {
                // Wrapping in an unchecked exception lets get be called from lambdas and streams.
                throw new UncheckedIOException(e);
            }
            cache.put(name, node);
            return node;
        }

        /**
         * Folders are searched by file path and jars by entry name; an entry that is neither a
         * folder nor an existing .jar is passed over. Only names under java/ fall back to the
         * running JDK through the system class loader, so a name such as javax/... is not looked
         * up there.
         */
        byte[] bytes(String name) throws IOException {
            String file = name + ".class";
            for (Path e : entries) {
                if (Files.isDirectory(e)) {
                    Path f = e.resolve(file);
                    if (Files.exists(f)) return Files.readAllBytes(f);
                } else if (e.toString().endsWith(".jar") && Files.exists(e)) {
                    ZipFile z = zips.get(e);
                    if (z == null) { z = new ZipFile(e.toFile()); zips.put(e, z); }
                    ZipEntry ze = z.getEntry(file);
                    if (ze != null) try (InputStream in = z.getInputStream(ze)) { return in.readAllBytes(); }
                }
            }
            if (!name.startsWith("java/")) return null;
            try (InputStream in = ClassLoader.getSystemResourceAsStream(file)) { return in == null ? null : in.readAllBytes(); }
        }

        /**
         * A class that cannot be found counts as not an interface.
         */
        boolean isInterface(String name) {
            ClassNode n = get(name);
            return n != null && (n.access & Opcodes.ACC_INTERFACE) != 0;
        }

        /** The method name+desc on the class or a supertype, or null. */
        MethodNode findMethod(String owner, String name, String desc) {
            ClassNode n = get(owner);
            if (n == null) return null;
            for (MethodNode m : n.methods) if (m.name.equals(name) && m.desc.equals(desc)) return m;
            if (name.equals("<init>")) return null;
            List<String> up = new ArrayList<>(n.interfaces);
            if (n.superName != null) up.add(0, n.superName);
            for (String s : up) {
                MethodNode m = findMethod(s, name, desc);
                if (m != null) return m;
            }
            return null;
        }

        /**
         * The same search as findMethod, but for fields and with no constructor case; private
         * fields are found too, so callers check access themselves.
         */
        FieldNode findField(String owner, String name, String desc) {
            ClassNode n = get(owner);
            if (n == null) return null;
            for (FieldNode f : n.fields) if (f.name.equals(name) && f.desc.equals(desc)) return f;
            List<String> up = new ArrayList<>(n.interfaces);
            if (n.superName != null) up.add(0, n.superName);
            for (String s : up) {
                FieldNode f = findField(s, name, desc);
                if (f != null) return f;
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- name map

    /**
     * names.map: a class line "obf.Name -> real.Name" (real "*" for a holder of several classes'
     * static members), then its members indented: "[static] type name(params) -> target" for a
     * method, "[static] type name -> target" for a field, "<init>(params) -> target". A target is
     * the real member's name (same owner, same descriptor once the names are mapped), or
     * "real.Owner.name", or "{ insn; insn }" bytecode in place of the call, where several blocks
     * may be guarded by the int constant that the call's last argument is ("{iconst=1: ...}").
     * A parameter "T..." makes the stand-in method varargs.
     * Several obfuscated names may share one class line ("a.b_2, a.B -> real.B"). "[raw]" after
     * the real name makes a stand-in that implements the real type's interfaces raw, and copies a
     * class's members along its superclasses, instead of extending it: for where Java's generics
     * refuse what the code does with it. "[extends x.y_2]" puts the stand-in under the stand-in
     * of a superclass (or, for an interface, under another of its names), where the code converts one
     * to the other.
     */
    static final class NameMap {
        final ClassPath cp;
        /**
         * Keyed by the internal name to be replaced, in the order of names.map; that order decides
         * which name wins in aliased and restyled when several fit.
         */
        final Map<String, Entry> classes = new LinkedHashMap<>();
        /**
         * Collected by check, insn and replace, and reported together, so one run shows every
         * mismatch.
         */
        final List<String> errors = new ArrayList<>();

        /**
         * obf is the name to replace, real its library class, or null for a '*' holder, and parent
         * the [extends] name. Every name on one class line shares a single members list, so a
         * member line counts under each of them. mixed is set when those names mix short and
         * readable styles.
         */
        static final class Entry {
            String obf, real, parent;
            boolean raw, mixed;
            List<Member> members = new ArrayList<>();
        }

        /**
         * desc is built from the declaration as written; either realOwner and realName are set,
         * for a plain target, or blocks is, for a bytecode target, never both. line keeps the
         * source text for error messages.
         */
        static final class Member {
            boolean isStatic, isField, icon, varargs;
            String name, desc, signature, realOwner, realName, line;
            List<Block> blocks;
        }

        /**
         * A null guard means the block fits any call.
         */
        static final class Block {
            Integer guard;
            final List<String> insns = new ArrayList<>();
        }

        /**
         * A line starting in its first column is a class line and becomes cur; an indented line
         * adds a member to cur. A missing file leaves the map empty.
         */
        NameMap(Path file, ClassPath cp) throws IOException {
            this.cp = cp;
            Entry cur = null;
            int no = 0;
            if (!Files.exists(file)) return;
            for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                no++;
                // A trailing comment is cut only when whitespace comes before '#', e.g. "a.B ->
                // x.B  # note".
                String line = raw.replaceAll("\\s+#.*$", "");
                if (line.isBlank() || line.trim().startsWith("#")) continue;
                String[] lr = line.split("->", 2);
                if (lr.length != 2) throw new IllegalArgumentException("names.map:" + no + ": " + raw);
                if (!Character.isWhitespace(line.charAt(0))) {
                    // rf[0] is the real name; rf[1], when present, is "[raw]" or "[extends", and
                    // then rf[2] is the parent with ']' removed: "a.C -> x.C [extends a.B]" gives
                    // parent a/B.
                    String[] rf = lr[1].trim().split("\\s+");
                    List<Member> shared = new ArrayList<>();
                    String[] names = lr[0].split(",");
                    // mixed is true when the line's names differ in style, e.g. "a.b_2, a.Button
                    // -> x.Button", where one name is short and the other readable.
                    boolean mixed = Arrays.stream(names).map(n -> isShort(internal(n.trim()))).distinct().count() > 1;
                    for (String o : names) {
                        cur = new Entry();
                        cur.obf = internal(o.trim());
                        cur.real = rf[0].equals("*") ? null : internal(rf[0]);
                        cur.raw = rf.length > 1 && rf[1].equals("[raw]");
                        if (rf.length > 2 && rf[1].equals("[extends")) cur.parent = internal(rf[2].replace("]", ""));
                        cur.members = shared;
                        cur.mixed = mixed;
                        // A name that appears on a second class line fails with that line's
                        // number.
                        if (classes.put(cur.obf, cur) != null) throw new IllegalArgumentException("names.map:" + no + ": twice " + o);
                    }
                } else {
                    cur.members.add(member(lr[0].trim(), lr[1].trim(), cur, "names.map:" + no));
                }
            }
        }

        static String internal(String dotted) { return dotted.replace('.', '/'); }

        /**
         * For "static int f(String, x.Y[]) -> g" the desc is (Ljava/lang/String;[Lx/Y;)I, and
         * since "g" has no dot the real owner is the class line's real name.
         */
        Member member(String decl, String target, Entry owner, String where) {
            Member m = new Member();
            m.line = where + ": " + decl + " -> " + target;
            if (decl.startsWith("static ")) { m.isStatic = true; decl = decl.substring(7).trim(); }
            // Every "..." becomes "[]", so "void f(int...)" gets the desc ([I)V and the varargs
            // flag.
            if (decl.contains("...")) { m.varargs = true; decl = decl.replace("...", "[]"); }
            int paren = decl.indexOf('(');
            // A constructor line has no return type, and its desc always returns V.
            if (decl.startsWith("<init>")) {
                m.name = "<init>";
                m.desc = "(" + params(decl.substring(paren + 1, decl.lastIndexOf(')'))) + ")V";
            } else if (paren >= 0) {
                // tn[0] is the return type and tn[1] the method name.
                String[] tn = decl.substring(0, paren).trim().split("\\s+");
                m.name = tn[1];
                String ps = "(" + params(decl.substring(paren + 1, decl.lastIndexOf(')'))) + ")";
                if (tn[0].startsWith("T:")) {
                    // "T:bound": a type variable, so that each caller gets the type it assigns to.
                    String bound = type(tn[0].substring(2));
                    m.desc = ps + bound;
                    // For "T:x.View f()" the desc returns Lx/View; and the signature is
                    // <T:Lx/View;>()TT;. An interface bound goes after a second ':', as the class
                    // file signature grammar requires, e.g. <T::Lx/List;>()TT;.
                    m.signature = "<T:" + (cp.isInterface(bound.substring(1, bound.length() - 1)) ? ":" : "") + bound + ">" + ps + "TT;";
                } else {
                    m.desc = ps + type(tn[0]);
                }
            } else {
                // A declaration without parentheses is a field, written as "type name".
                String[] tn = decl.split("\\s+");
                m.isField = true;
                m.name = tn[1];
                m.desc = type(tn[0]);
            }
            if (target.startsWith("icon:")) {
                // A material icon's getter: "icon:Filled.Mic", "icon:AutoMirrored.Filled.ArrowBack".
                String set = target.substring(5, target.lastIndexOf('.')), name = target.substring(target.lastIndexOf('.') + 1);
                String holder = "androidx/compose/material/icons/Icons$" + set.replace('.', '$');
                String getter = "androidx/compose/material/icons/" + set.toLowerCase().replace('.', '/') + "/" + name + "Kt.get" + name;
                // The doubled ";;" keeps the field descriptor's own ';' inside the first
                // instruction, since blocks split only at a ';' followed by whitespace. The result
                // is a two-instruction block that fetches the holder's INSTANCE and passes it to
                // the icon's static getter.
                target = "{getstatic " + holder + ".INSTANCE:L" + holder + ";; invokestatic " + getter
                        + "(L" + holder + ";)Landroidx/compose/ui/graphics/vector/ImageVector;}";
                m.icon = true;
            }
            if (target.startsWith("{")) {
                m.blocks = new ArrayList<>();
                // Each {...} becomes one block, in written order; replace uses the first block
                // that fits.
                Matcher bm = Pattern.compile("\\{([^}]*)\\}").matcher(target);
                while (bm.find()) {
                    Block b = new Block();
                    String body = bm.group(1).trim();
                    // The guard may be negative, e.g. "{iconst=-1: pop}".
                    Matcher g = Pattern.compile("^iconst=(-?\\d+):").matcher(body);
                    if (g.find()) { b.guard = Integer.parseInt(g.group(1)); body = body.substring(g.end()); }
                    // Splits at ';' followed by whitespace, so "checkcast x.Y; pop" gives
                    // "checkcast x.Y" and "pop", while a descriptor's ';' stays inside its
                    // instruction when no space follows it.
                    for (String i : body.split(";\\s+")) if (!i.isBlank()) b.insns.add(i.trim());
                    m.blocks.add(b);
                }
            } else {
                // "x.Y.get" gives owner x/Y and name get, while a bare "get" keeps the class
                // line's real name as owner; a bare name under a '*' holder has no owner and
                // fails.
                int dot = target.lastIndexOf('.');
                m.realOwner = dot < 0 ? owner.real : internal(target.substring(0, dot));
                m.realName = dot < 0 ? target : target.substring(dot + 1);
                if (m.realOwner == null) throw new IllegalArgumentException(m.line + ": no owner");
            }
            return m;
        }

        /**
         * An empty parameter list gives "", so "f()" yields the desc "()".
         */
        static String params(String s) {
            StringBuilder b = new StringBuilder();
            for (String p : s.split(",")) if (!p.isBlank()) b.append(type(p.trim()));
            return b.toString();
        }

        /**
         * Each trailing "[]" adds one '['. A name without a dot is taken from java.lang, so
         * "String" gives Ljava/lang/String; while "x.Y" gives Lx/Y;. A nested class must be
         * written with its '$'.
         */
        static String type(String t) {
            if (t.endsWith("[]")) return "[" + type(t.substring(0, t.length() - 2));
            switch (t) {
                case "void": return "V";
                case "boolean": return "Z";
                case "byte": return "B";
                case "char": return "C";
                case "short": return "S";
                case "int": return "I";
                case "long": return "J";
                case "float": return "F";
                case "double": return "D";
                default: return "L" + (t.contains(".") ? internal(t) : "java/lang/" + t) + ";";
            }
        }

        /** Obfuscated class names to real ones; a merged holder has no single real name. */
        final Remapper types = new Remapper() {
            @Override public String map(String name) {
                Entry e = classes.get(name);
                return e == null || e.real == null ? name : e.real;
            }
        };

        String realDesc(String desc) { return types.mapDesc(desc); }

        /**
         * Compares descriptors after mapping both to real names, so a call written with one listed
         * name matches a member declared with the real class or with another name of the same
         * class. A null desc matches any member of that kind and name.
         */
        Member find(String owner, String name, String desc, boolean field) {
            Entry e = classes.get(owner);
            if (e == null) return null;
            for (Member m : e.members) {
                if (m.isField == field && m.name.equals(name) && (desc == null || realDesc(m.desc).equals(realDesc(desc)))) return m;
            }
            return null;
        }

        // ------------------------------------------------------------ stubs

        void writeStubs(Path out) throws IOException {
            // The list lands beside the classes folder, naming every stub written so that rewrite
            // can delete them.
            List<String> written = new ArrayList<>();
            for (Entry e : classes.values()) {
                byte[] b = stub(e);
                Path f = out.resolve(e.obf + ".class");
                Files.createDirectories(f.getParent());
                Files.write(f, b);
                written.add(e.obf);
            }
            // check runs after every stub is written; on any mismatch it throws, so obf-stubs.list
            // is written only when names.map matches the libraries.
            check();
            Files.write(out.resolveSibling("obf-stubs.list"), written);
            System.out.println("stubs: " + written.size() + " compile-only classes");
        }

        /**
         * A class line fails when its real class is missing. For block targets, each instruction
         * is parsed into a throwaway MethodNode, only so that insn records an invoke of a missing
         * method. A field target passes when the real type has a non-private field of that type,
         * or a no-argument method returning it, the two forms that replace can turn it into.
         */
        void check() {
            for (Entry e : classes.values()) {
                if (e.real != null && cp.get(e.real) == null) errors.add("no class " + e.real + " for " + e.obf);
                for (Member m : e.members) {
                    if (m.blocks != null) {
                        for (Block b : m.blocks) for (String i : b.insns) insn(i, new MethodNode());
                        continue;
                    }
                    String d = realDesc(m.desc);
                    boolean ok = m.isField ? Optional.ofNullable(cp.findField(m.realOwner, m.realName, d))
                            .filter(f -> (f.access & Opcodes.ACC_PRIVATE) == 0).isPresent()
                            || cp.findMethod(m.realOwner, m.realName, "()" + d) != null
                            : cp.findMethod(m.realOwner, m.realName, d) != null;
                    if (!ok) errors.add("no " + m.realOwner + "." + m.realName + " " + d + "  (" + m.line + ")");
                }
            }
            if (!errors.isEmpty()) {
                errors.forEach(s -> System.out.println("names.map: " + s));
                throw new IllegalStateException(errors.size() + " names.map entries do not match the libraries");
            }
        }

        /**
         * Builds the compile-only class in three parts: the header's superclass and interfaces,
         * members copied from real classes with aliased descriptors, and the entry's own members.
         * Every method body throws, so a stub only serves compiling. seen keeps one member per
         * name plus descriptor, fields by name alone, so nothing is declared twice.
         */
        byte[] stub(Entry e) {
            ClassWriter cw = new ClassWriter(0);
            ClassNode real = e.real == null ? null : cp.get(e.real);
            boolean itf = real != null && (real.access & Opcodes.ACC_INTERFACE) != 0;
            String sup = "java/lang/Object";
            List<String> ifs = new ArrayList<>();
            List<ClassNode> copied = new ArrayList<>();
            boolean facade = false;
            Set<String> supers = new LinkedHashSet<>();
            // supers holds the real type itself and every supertype reachable through the class
            // path.
            if (real != null) superTypes(e.real, supers);
            if (real != null) {
                if (e.raw) {
                    // The real type's interfaces, raw, where Java's generics would refuse the code.
                    for (String i : supers) {
                        // An interface is kept unless it has no type parameters of its own while
                        // naming a parameterized supertype, i.e. signed without being generic; the
                        // real type itself is left out.
                        if (cp.isInterface(i) && !i.equals(e.real) && (!signed(i) || generic(i))) ifs.add(i);
                    }
                    // For a raw class, the real class and each superclass up to Object are copied,
                    // and the stub's own superclass stays Object.
                    if (!itf) for (ClassNode c = real; c != null && !c.name.equals("java/lang/Object"); c = cp.get(c.superName)) copied.add(c);
                } else if (itf) {
                    // An interface stub extends the real interface and, with [extends], the parent
                    // name as well.
                    ifs.add(e.real);
                    if (e.parent != null) ifs.add(e.parent);
                } else {
                    // "[extends other.obf_2]": a stand-in under another stand-in of a superclass.
                    // kotlinc takes no Kotlin file facade ("FooKt") as a supertype: copy its statics.
                    facade = facade(real);
                    // The superclass is the parent when given, Object for a Kotlin facade, and
                    // otherwise the real class itself.
                    sup = e.parent != null ? e.parent : facade ? sup : e.real;
                    copied.add(real);
                }
                // The other obfuscated names of the real type's interfaces.
                boolean parameterized = signed(e.real) && !generic(e.real);
                for (Entry o : classes.values()) {
                    if (o.real == null || o.real.equals(e.real) || !supers.contains(o.real) || !cp.isInterface(o.real)) continue;
                    // Leaves out, for a plain stub of a parameterized type, a listed interface
                    // that is generic, and for a raw stub, one that is parameterized but not
                    // generic.
                    if (!e.raw && parameterized && generic(o.real) || e.raw && signed(o.real) && !generic(o.real)) continue;
                    ifs.add(o.obf);
                }
            }
            // A stand-in extends its real class, final or not: the compilers read it, the JVM never.
            int acc = Opcodes.ACC_PUBLIC | (itf ? Opcodes.ACC_INTERFACE | Opcodes.ACC_ABSTRACT : 0);
            // Class file version 17 and no generic signature: the stub's members and supertypes
            // are all raw.
            cw.visit(Opcodes.V17, acc, e.obf, null, sup, ifs.toArray(new String[0]));
            Set<String> seen = new HashSet<>();
            // Every class stub gets a public no-argument constructor; recording "<init>()V" in
            // seen keeps a copied or listed constructor with that descriptor from being written
            // twice.
            if (!itf) body(cw.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null));
            seen.add("<init>()V");
            for (ClassNode c : copied) {
                // The real class's constructors, and the members whose types have an obfuscated
                // name in the stand-in's style, under that name; with [copy], all members.
                for (MethodNode m : c.methods) {
                    // Only public and protected members are copied, never the static initializer.
                    if ((m.access & (Opcodes.ACC_PUBLIC | Opcodes.ACC_PROTECTED)) == 0 || m.name.equals("<clinit>")) continue;
                    // Constructors come only from the real class itself, not from its
                    // superclasses.
                    if (c != real && m.name.equals("<init>")) continue;
                    String d = aliased(m.desc, e);
                    // A plain stub copies a method only when aliasing changed its descriptor, plus
                    // every constructor; raw stubs and facades copy all of them.
                    if (!e.raw && !facade && !m.name.equals("<init>") && d.equals(m.desc)) continue;
                    if (!seen.add(m.name + d)) continue;
                    // Only public, protected, static and varargs survive, so abstract, final and
                    // native are dropped and each copied method can take a body.
                    int ma = m.access & (Opcodes.ACC_PUBLIC | Opcodes.ACC_PROTECTED | Opcodes.ACC_STATIC | Opcodes.ACC_VARARGS);
                    body(cw.visitMethod(ma, m.name, d, null, m.exceptions.toArray(new String[0])));
                }
                for (FieldNode f : c.fields) {
                    if ((f.access & (Opcodes.ACC_PUBLIC | Opcodes.ACC_PROTECTED)) == 0) continue;
                    String d = aliased(f.desc, e);
                    // Fields follow the same rule as methods and are deduplicated by name alone.
                    if (!e.raw && !facade && d.equals(f.desc) || !seen.add(f.name)) continue;
                    cw.visitField(f.access & (Opcodes.ACC_PUBLIC | Opcodes.ACC_PROTECTED | Opcodes.ACC_STATIC), f.name, d, null, null).visitEnd();
                }
            }
            for (Member m : e.members) {
                // An own member's types are written in the stub's style, see restyled.
                String md = restyled(m.desc, e);
                if (!seen.add(m.isField ? m.name : m.name + md)) continue;
                if (m.isField) {
                    // A field on an interface stub must be public static final, as the class file
                    // format requires of interface fields.
                    int fa = Opcodes.ACC_PUBLIC | (m.isStatic || itf ? Opcodes.ACC_STATIC : 0) | (itf ? Opcodes.ACC_FINAL : 0);
                    cw.visitField(fa, m.name, md, null, null).visitEnd();
                } else if (m.isStatic) {
                    body(cw.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC | (m.varargs ? Opcodes.ACC_VARARGS : 0), m.name, md, m.signature, null));
                } else if (m.name.equals("<init>")) {
                    body(cw.visitMethod(Opcodes.ACC_PUBLIC, m.name, md, null, null));
                } else {
                    // An interface stub declares the method abstract; a class stub gives it a
                    // throwing body.
                    if (itf) cw.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_ABSTRACT, m.name, md, m.signature, null).visitEnd();
                    else body(cw.visitMethod(Opcodes.ACC_PUBLIC, m.name, md, m.signature, null));
                    // The real method it stands for gets a body, so that a class implementing
                    // the obfuscated one need not implement it under its real name too.
                    // Not where a copied member already stands for it with an obfuscated return type.
                    String rd = realDesc(m.desc), params = m.realName + rd.substring(0, rd.indexOf(')') + 1);
                    // Only a member whose target lies on the entry's own real class gets the extra
                    // real-named method.
                    if (m.blocks == null && m.realOwner.equals(e.real) && seen.stream().noneMatch(k -> k.startsWith(params))
                            && seen.add(m.realName + rd)) {
                        body(cw.visitMethod(Opcodes.ACC_PUBLIC, m.realName, rd, null, null));
                    }
                }
            }
            cw.visitEnd();
            return cw.toByteArray();
        }

        /**
         * ASM stores the annotation's values as a flat list of name then value, so the kind
         * follows the "k" key; kind 2 is a file facade and 4 a multi-file class facade. A Metadata
         * annotation without "k" gives false.
         */
        static boolean facade(ClassNode n) {
            for (AnnotationNode a : n.visibleAnnotations == null ? List.<AnnotationNode>of() : n.visibleAnnotations) {
                int k = a.desc.equals("Lkotlin/Metadata;") ? a.values.indexOf("k") : -1;
                if (k >= 0) return Set.of(2, 4).contains(a.values.get(k + 1));
            }
            return false;
        }

        /**
         * Adding to out before recursing stops at a type already collected; a type that cannot be
         * found ends its branch.
         */
        void superTypes(String name, Set<String> out) {
            ClassNode n = cp.get(name);
            if (n == null || !out.add(name)) return;
            if (n.superName != null) superTypes(n.superName, out);
            for (String i : n.interfaces) superTypes(i, out);
        }

        /** Whether the class, or a superclass, names parameterized supertypes. */
        boolean signed(String name) {
            // Walks only the superclass chain, and any signature counts, whether it declares type
            // parameters or only names parameterized supertypes.
            for (ClassNode n = cp.get(name); n != null; n = n.superName == null ? null : cp.get(n.superName)) {
                if (n.signature != null) return true;
            }
            return false;
        }

        /**
         * A signature starting with '<' means the class declares its own type parameters.
         */
        boolean generic(String name) {
            ClassNode n = cp.get(name);
            return n != null && n.signature != null && n.signature.startsWith("<");
        }

        /**
         * A copied member's descriptor with each real class that has an obfuscated name of the
         * stand-in's own style (short "x_2" names or readable ones) written under that name, as
         * the code that overrides or calls it writes it.
         */
        String aliased(String desc, Entry self) {
            if (!self.raw && desc.startsWith("(")) {
                // Parameters keep their real types, which take the obfuscated ones too.
                int close = desc.indexOf(')');
                return desc.substring(0, close + 1) + aliased(desc.substring(close + 1), self);
            }
            boolean shortStyle = isShort(self.obf);
            Matcher m = Pattern.compile("L([^;]+);").matcher(desc);
            StringBuilder b = new StringBuilder();
            while (m.find()) {
                // The real class itself takes the stub's own name; names under java/ are never
                // changed.
                String t = m.group(1), alias = t.equals(self.real) ? self.obf : t.startsWith("java/") ? t : null;
                for (Entry o : classes.values()) {
                    // The first listed name in file order with the right style wins.
                    if (alias == null && t.equals(o.real) && isShort(o.obf) == shortStyle) alias = o.obf;
                }
                m.appendReplacement(b, Matcher.quoteReplacement("L" + (alias == null ? t : alias) + ";"));
            }
            m.appendTail(b);
            return b.toString();
        }

        /**
         * A member's declared types as the stand-in's own style writes them: the stand-in's own name
         * for its real class, and another class's name in the same style where it has one.
         */
        String restyled(String desc, Entry self) {
            Matcher m = Pattern.compile("L([^;]+);").matcher(desc);
            StringBuilder b = new StringBuilder();
            while (m.find()) {
                String t = m.group(1);
                Entry te = classes.get(t);
                if (te != null && te.real != null) {
                    if (te.real.equals(self.real)) t = self.obf;
                    else if (isShort(t) != isShort(self.obf) && self.mixed) {
                        for (Entry o : classes.values()) if (te.real.equals(o.real) && isShort(o.obf) == isShort(self.obf)) { t = o.obf; break; }
                    }
                }
                m.appendReplacement(b, Matcher.quoteReplacement("L" + t + ";"));
            }
            m.appendTail(b);
            return b.toString();
        }

        /** R8's short names ("v_2", "z7", "G") as against the readable ones some files use. */
        static boolean isShort(String name) {
            return name.substring(name.lastIndexOf('/') + 1).matches("[A-Za-z]{1,2}[0-9]*(_[0-9]+)?");
        }

        /**
         * ClassWriter(0) computes nothing, so the max stack of 1 for the pushed null is given
         * here.
         */
        static void body(MethodVisitor mv) {
            mv.visitCode();
            mv.visitInsn(Opcodes.ACONST_NULL);
            mv.visitInsn(Opcodes.ATHROW);
            mv.visitMaxs(1, 0);
            mv.visitEnd();
        }

        // ------------------------------------------------------------ rewrite

        final Map<String, ClassNode> app = new HashMap<>();

        void rewrite(Path classesDir, Path srcDir) throws IOException {
            Path list = classesDir.resolveSibling("obf-stubs.list");
            // A missing list means no stub is deleted.
            Set<String> stubs = Files.exists(list) ? new HashSet<>(Files.readAllLines(list)) : Set.of();
            // Stubs are deleted before the app's classes are gathered, so a stub in a package that
            // also holds app sources is never taken for an app class.
            for (String s : stubs) Files.deleteIfExists(classesDir.resolve(s + ".class"));
            // The app's classes are those in the folders of its own sources.
            Map<Path, ClassNode> nodes = new LinkedHashMap<>();
            Set<String> dirs = new TreeSet<>();
            try (Stream<Path> s = Files.walk(srcDir)) {
                s.filter(Files::isRegularFile).forEach(f -> dirs.add(srcDir.relativize(f.getParent()).toString()));
            }
            for (String d : dirs) {
                Path r = classesDir.resolve(d);
                if (!Files.isDirectory(r)) continue;
                try (Stream<Path> s = Files.list(r)) {
                    for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        ClassNode n = new ClassNode();
                        // Read in full, with instructions, since calls are edited in place.
                        new ClassReader(Files.readAllBytes(f)).accept(n, 0);
                        nodes.put(f, n);
                        app.put(n.name, n);
                    }
                }
            }
            int changed = 0;
            for (Map.Entry<Path, ClassNode> en : nodes.entrySet()) {
                ClassNode n = en.getValue();
                boolean touched = false;
                // Calls and field accesses are replaced first, while owners still carry the listed
                // names that the lookups key on; remapping follows when each class is written.
                for (MethodNode m : n.methods) touched |= fixCalls(n, m);
                // COMPUTE_MAXS recomputes max stack and locals, which inserted blocks and their
                // temporaries past the old locals change.
                ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                Remapper r = remapperFor();
                // Maps every remaining type name to its real class and renames methods that
                // implement a listed member, e.g. an app class's override of a listed method takes
                // the real name.
                n.accept(new ClassRemapper(cw, r));
                Files.write(en.getKey(), cw.toByteArray());
                // Every app class is written back, since type names may change even where no call
                // did; the count covers only classes that had a call or field access on a listed
                // owner.
                if (touched) changed++;
            }
            // Errors are reported only after every class has been written.
            if (!errors.isEmpty()) {
                errors.forEach(s -> System.out.println("rewrite: " + s));
                throw new IllegalStateException(errors.size() + " calls could not be rewritten");
            }
            System.out.println("rewrite: " + changed + " of " + nodes.size() + " classes had obfuscated calls, "
                    + stubs.size() + " compile-only classes removed");
        }

        /** Maps obfuscated types, and the names of methods that implement obfuscated ones. */
        Remapper remapperFor() {
            return new Remapper() {
                @Override public String map(String name) { return types.map(name); }

                // ASM passes the declaring class for a method declaration and the call's owner for
                // a call, so both an override and a remaining call get the real name.
                @Override public String mapMethodName(String owner, String name, String desc) {
                    String r = renamedIn(owner, name, desc, new HashSet<>());
                    return r == null ? name : r;
                }

                // For a lambda the functional interface is the return type of the invokedynamic
                // descriptor; desc is null, so any member of that name on it matches.
                @Override public String mapInvokeDynamicMethodName(String name, String desc) {
                    String owner = Type.getReturnType(desc).getInternalName();
                    return mapMethodName(owner, name, null);
                }
            };
        }

        /** The real name of a method declared by, or inherited from, an obfuscated type. */
        String renamedIn(String owner, String name, String desc, Set<String> seen) {
            if (!seen.add(owner)) return null;
            Entry e = classes.get(owner);
            if (e != null) {
                for (Member m : e.members) {
                    if (!m.isField && !m.isStatic && m.blocks == null && m.name.equals(name)
                            && (desc == null || realDesc(m.desc).equals(realDesc(desc)))) {
                        return m.realName;
                    }
                }
                return e.parent == null ? null : renamedIn(e.parent, name, desc, seen);
            }
            ClassNode n = app.get(owner);
            if (n == null) return null;
            List<String> up = new ArrayList<>(n.interfaces);
            if (n.superName != null) up.add(n.superName);
            for (String s : up) {
                String r = renamedIn(s, name, desc, seen);
                if (r != null) return r;
            }
            return null;
        }

        boolean fixCalls(ClassNode cls, MethodNode mn) {
            boolean touched = false;
            // next is taken before the current instruction is handled, because replace may remove
            // or swap it.
            for (AbstractInsnNode in = mn.instructions.getFirst(); in != null; ) {
                AbstractInsnNode next = in.getNext();
                if (in instanceof MethodInsnNode) {
                    MethodInsnNode mi = (MethodInsnNode) in;
                    if (classes.containsKey(mi.owner)) {
                        // touched is set for any owner in the map, even when only the opcode
                        // changes below.
                        touched = true;
                        Member m = find(mi.owner, mi.name, mi.desc, false);
                        // A method missing from the map keeps its name and descriptor, and only
                        // its opcode is adjusted to the real owner's kind; the remapper renames
                        // the owner later.
                        if (m == null) m = inherited(mi.owner, mi.name, mi.desc);
                        if (m != null) replace(cls, mn, mi, m);
                        else fixOpcode(mi);
                    }
                } else if (in instanceof FieldInsnNode) {
                    FieldInsnNode fi = (FieldInsnNode) in;
                    if (classes.containsKey(fi.owner)) {
                        touched = true;
                        Member m = find(fi.owner, fi.name, fi.desc, true);
                        // A field missing from the map is left for the remapper, which changes
                        // only its owner and descriptor.
                        if (m != null) replace(cls, mn, fi, m);
                    }
                }
                in = next;
            }
            return touched;
        }

        /** A member that an obfuscated stub inherits from another obfuscated stub ("[extends ...]"). */
        Member inherited(String owner, String name, String desc) {
            Entry e = classes.get(owner);
            if (e == null || e.parent == null) return null;
            Member m = find(e.parent, name, desc, false);
            return m != null ? m : inherited(e.parent, name, desc);
        }

        void fixOpcode(MethodInsnNode mi) {
            Entry e = classes.get(mi.owner);
            // A '*' holder has no real owner to move the call to, so an unlisted member on it is
            // recorded as an error.
            if (e.real == null) {
                errors.add("unmapped " + mi.owner + "." + mi.name + mi.desc);
                return;
            }
            boolean itf = cp.isInterface(e.real);
            // An interface owner needs invokeinterface and a class owner invokevirtual;
            // invokestatic and invokespecial keep their opcode, with only the interface flag set
            // to match.
            if (mi.getOpcode() == Opcodes.INVOKEINTERFACE && !itf) mi.setOpcode(Opcodes.INVOKEVIRTUAL);
            else if (mi.getOpcode() == Opcodes.INVOKEVIRTUAL && itf) mi.setOpcode(Opcodes.INVOKEINTERFACE);
            mi.itf = itf;
        }

        /**
         * A plain target becomes one instruction put in place with list.set; a block target is
         * spliced in instead of the original.
         */
        void replace(ClassNode cls, MethodNode mn, AbstractInsnNode at, Member m) {
            InsnList list = mn.instructions;
            if (m.blocks == null) {
                String d = realDesc(m.desc);
                boolean itf = cp.isInterface(m.realOwner);
                AbstractInsnNode r;
                FieldNode realField = m.isField ? cp.findField(m.realOwner, m.realName, d) : null;
                // A private field (a Kotlin property's) is read through its getter below.
                if (realField != null && (realField.access & Opcodes.ACC_PRIVATE) == 0) {
                    FieldInsnNode fi = (FieldInsnNode) at;
                    r = new FieldInsnNode(fi.getOpcode(), m.realOwner, m.realName, d);
                } else if (m.isField) {
                    // A field read that the library makes through its getter.
                    int op = at.getOpcode() == Opcodes.GETSTATIC ? Opcodes.INVOKESTATIC : itf ? Opcodes.INVOKEINTERFACE : Opcodes.INVOKEVIRTUAL;
                    r = new MethodInsnNode(op, m.realOwner, m.realName, "()" + d, itf);
                } else {
                    int op = ((MethodInsnNode) at).getOpcode();
                    // Virtual and interface calls take the real owner's kind; static and special
                    // calls keep their opcode.
                    if (op == Opcodes.INVOKEINTERFACE || op == Opcodes.INVOKEVIRTUAL) {
                        op = itf ? Opcodes.INVOKEINTERFACE : Opcodes.INVOKEVIRTUAL;
                    }
                    r = new MethodInsnNode(op, m.realOwner, m.realName, d, itf);
                }
                list.set(at, r);
                return;
            }
            // Writing a built icon into a static field becomes a pop, which drops the value that
            // would have been stored; a read of that field still gets the block.
            if (m.icon && at.getOpcode() == Opcodes.PUTSTATIC) {
                // The app's own cache of a built icon: the library keeps its own.
                list.set(at, new InsnNode(Opcodes.POP));
                return;
            }
            // The first block that is unguarded, or whose guard equals the constant just before
            // the call, is used: with {iconst=0: a} {iconst=1: b} and an iconst_1 before the call,
            // the second block is chosen. An unguarded block listed first always wins.
            Block chosen = null;
            for (Block b : m.blocks) {
                if (b.guard == null) { chosen = b; break; }
                Integer c = intConst(prev(at));
                if (c != null && c.intValue() == b.guard) { chosen = b; break; }
            }
            // A guarded call with no matching constant, or with no constant before it, is recorded
            // as an error and left as it was.
            if (chosen == null) {
                errors.add(cls.name + "." + mn.name + ": no block of " + m.line + " fits");
                return;
            }
            InsnList out = new InsnList();
            for (String s : chosen.insns) out.add(insn(s, mn));
            // The block is inserted after the call and the call then removed, so the block takes
            // its exact place.
            list.insert(at, out);
            list.remove(at);
        }

        /**
         * Labels, line numbers and frames have opcode -1 and are skipped, so the real instruction
         * before the call is found.
         */
        static AbstractInsnNode prev(AbstractInsnNode in) {
            AbstractInsnNode p = in.getPrevious();
            while (p != null && p.getOpcode() < 0) p = p.getPrevious();
            return p;
        }

        /**
         * ICONST_M1 to ICONST_5 are consecutive opcodes, so subtracting ICONST_0 gives the value:
         * ICONST_M1 is 2 and ICONST_0 is 3, so 2 - 3 = -1. bipush, sipush and an Integer ldc give
         * their operand; anything else gives null.
         */
        static Integer intConst(AbstractInsnNode in) {
            if (in == null) return null;
            int op = in.getOpcode();
            if (op >= Opcodes.ICONST_M1 && op <= Opcodes.ICONST_5) return op - Opcodes.ICONST_0;
            if (op == Opcodes.BIPUSH || op == Opcodes.SIPUSH) return ((IntInsnNode) in).operand;
            if (in instanceof LdcInsnNode && ((LdcInsnNode) in).cst instanceof Integer) return (Integer) ((LdcInsnNode) in).cst;
            return null;
        }

        /**
         * Each instruction is an opcode name, then one argument. Field and method descriptors are
         * used as written, so they must already be in internal form with '/'; dotted names are
         * converted only in the owner and in class arguments.
         */
        AbstractInsnNode insn(String s, MethodNode mn) {
            String[] p = s.split("\\s+", 2);
            String op = p[0];
            String arg = p.length > 1 ? p[1].trim() : "";
            switch (op) {
                case "aconst_null": return new InsnNode(Opcodes.ACONST_NULL);
                case "pop": return new InsnNode(Opcodes.POP);
                case "pop2": return new InsnNode(Opcodes.POP2);
                case "swap": return new InsnNode(Opcodes.SWAP);
                case "dup": return new InsnNode(Opcodes.DUP);
                case "dup_x1": return new InsnNode(Opcodes.DUP_X1);
                case "dup_x2": return new InsnNode(Opcodes.DUP_X2);
                // Every constant is pushed with ldc, even one that fits an iconst opcode.
                case "iconst": return new LdcInsnNode(Integer.valueOf(arg));
                case "lconst": return new LdcInsnNode(Long.valueOf(arg));
                case "fconst": return new LdcInsnNode(Float.valueOf(arg));
                case "dconst": return new LdcInsnNode(Double.valueOf(arg));
                case "checkcast": return new TypeInsnNode(Opcodes.CHECKCAST, internal(arg));
                case "anewarray": return new TypeInsnNode(Opcodes.ANEWARRAY, internal(arg));
                case "istore": case "lstore": case "fstore": case "astore":
                case "iload": case "lload": case "fload": case "aload": {
                    // Temporaries live past the method's own locals.
                    int base = mn.maxLocals + 2 * Integer.parseInt(arg);
                    int code = op.startsWith("i") ? Opcodes.ILOAD : op.startsWith("l") ? Opcodes.LLOAD
                            : op.startsWith("f") ? Opcodes.FLOAD : Opcodes.ALOAD;
                    // The store opcodes sit a fixed 33 above the matching loads: ISTORE 54 minus
                    // ILOAD 21, and LLOAD 22 becomes LSTORE 55.
                    if (op.endsWith("store")) code += Opcodes.ISTORE - Opcodes.ILOAD;
                    return new VarInsnNode(code, base);
                }
                case "getstatic": case "putstatic": case "getfield": case "putfield": {
                    int code = op.equals("getstatic") ? Opcodes.GETSTATIC : op.equals("putstatic") ? Opcodes.PUTSTATIC
                            : op.equals("getfield") ? Opcodes.GETFIELD : Opcodes.PUTFIELD;
                    // "getstatic x.Y.NAME:Lx/Z;" gives owner x/Y, name NAME and descriptor Lx/Z;.
                    int colon = arg.indexOf(':');
                    String ref = arg.substring(0, colon);
                    int dot = ref.lastIndexOf('.');
                    return new FieldInsnNode(code, internal(ref.substring(0, dot)), ref.substring(dot + 1), arg.substring(colon + 1));
                }
                case "invokestatic": case "invokevirtual": case "invokeinterface": case "invokespecial": {
                    // "invokestatic x.Y.f(I)V" gives owner x/Y, name f and descriptor (I)V.
                    int paren = arg.indexOf('(');
                    String ref = arg.substring(0, paren);
                    int dot = ref.lastIndexOf('.');
                    String owner = internal(ref.substring(0, dot));
                    int code = op.equals("invokestatic") ? Opcodes.INVOKESTATIC : op.equals("invokevirtual") ? Opcodes.INVOKEVIRTUAL
                            : op.equals("invokeinterface") ? Opcodes.INVOKEINTERFACE : Opcodes.INVOKESPECIAL;
                    String name = ref.substring(dot + 1);
                    String desc = arg.substring(paren);
                    // A missing method is recorded as an error, but the instruction is still
                    // returned, so parsing goes on and every error is reported together.
                    if (cp.findMethod(owner, name, desc) == null) errors.add("no method " + owner + "." + name + desc);
                    // The interface flag comes from the owner's kind on the class path.
                    return new MethodInsnNode(code, owner, name, desc, cp.isInterface(owner));
                }
                // An unknown opcode name fails at once rather than joining the error list.
                default: throw new IllegalArgumentException("names.map: unknown instruction " + s);
            }
        }
    }
}
