// Build helper run by exec-maven-plugin in generate-sources (see pom.xml): the Android Gradle plugin's
// work done by hand. It unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only
// AARs into target/test-classes), links resources with Debian's aapt into target/android/resources.ap_
// and R.java files under target/generated-sources/r, and writes Robolectric's test_config.properties.
// Args: <basedir> <target dir> <app package> <extra R packages, colon separated>.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarBuild {
    /**
     * Passed to aapt with -I so that the app's and the AARs' resources can refer to the platform's
     * android: resources without linking them into the output.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] a) throws Exception {
        // Both paths are made absolute because they are handed to aapt and written into
        // test_config.properties, which are read from other working directories.
        Path base = Paths.get(a[0]).toAbsolutePath(), target = Paths.get(a[1]).toAbsolutePath();
        String appPackage = a[2], extraPackages = a[3];
        // Each list file is read by aars(); a missing or blank file gives an empty list, so a
        // build with no AARs still links the app's own resources.
        List<Path> runtime = aars(target.resolve("aars-runtime.txt"));
        List<Path> testOnly = aars(target.resolve("aars-test.txt"));
        // An AAR named in both lists counts as runtime: it leaves testOnly, so its classes go to
        // target/classes and its res and assets are linked.
        testOnly.removeAll(runtime);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
        Path android = target.resolve("android"), rDir = target.resolve("generated-sources/r");
        Path apk = android.resolve("resources.ap_"), stamp = android.resolve("stamp");
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");

        // Step 5: a stamp of the inputs; nothing to do when it is unchanged.
        StringBuilder in = new StringBuilder(String.join(" ", a)).append('\n');
        // Every input is recorded as path, size and modification time, or "-" when absent; files()
        // returns sorted paths, so the same inputs always give the same text and the same hash.
        for (Path p : concat(runtime, testOnly, List.of(manifest, base.resolve("tools/AarBuild.java")),
                files(res), files(assets)))
            in.append(p).append(' ').append(Files.exists(p) ? Files.size(p) + " " + Files.getLastModifiedTime(p) : "-").append('\n');
        String hash = hex(MessageDigest.getInstance("SHA-256").digest(in.toString().getBytes(StandardCharsets.UTF_8)));
        // The run is skipped only when the hash matches and every output still exists, so deleting
        // resources.ap_, the config, target/classes or the R directory forces a full rebuild.
        if (Files.exists(stamp) && Files.readString(stamp).equals(hash) && Files.exists(apk) && Files.exists(config)
                && Files.exists(target.resolve("classes")) && Files.isDirectory(rDir)) {
            System.out.println("AarBuild: up to date");
            return;
        }

        // Step 2: classes into the class path; res and assets of each runtime AAR beside them.
        List<String> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>();
        // The app's own directories go in first so that they come before every AAR directory in
        // the -S and -A options built below.
        if (Files.isDirectory(res)) resDirs.add(res.toString());
        if (Files.isDirectory(assets)) assetDirs.add(assets.toString());
        for (Path aar : concat(runtime, testOnly)) {
            // Test-only AARs only add jars to target/test-classes; their res and assets are never
            // extracted or linked.
            boolean test = testOnly.contains(aar);
            Path out = target.resolve(test ? "test-classes" : "classes");
            // Resources unpack under android/aars, named after the AAR file without its extension,
            // e.g. foo-1.0.aar becomes android/aars/foo-1.0.
            Path dir = android.resolve("aars").resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Any jar under libs/, at any depth, is unpacked along with classes.jar into
                    // the same output, and a later jar replaces entries of the same name.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))
                        unjar(zip.getInputStream(e), out);
                    else if (!test && (n.startsWith("res/") || n.startsWith("assets/")))
                        copy(zip.getInputStream(e), dir.resolve(n));
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets").toString());
        }

        // Step 3: aapt; the app's resources first (the first -S wins).
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // -m makes package folders under -J, -f overwrites an existing resources.ap_,
        // --auto-add-overlay lets later -S directories add resources the first lacks, and
        // --no-version-vectors keeps vector drawables unversioned.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", FRAMEWORK));
        for (String d : resDirs) cmd.addAll(List.of("-S", d));
        for (String d : assetDirs) cmd.addAll(List.of("-A", d));
        // --extra-packages takes the colon-separated list as given, so aapt writes an R.java for
        // each listed package as well as the manifest's own, all with the same ids.
        cmd.addAll(List.of("--extra-packages", extraPackages, "-J", rDir.toString(), "-F", apk.toString()));
        // inheritIO sends aapt's messages straight to the Maven output.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit aborts before the config and stamp are written, so the next run tries
        // again.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        // Step 4: what Robolectric reads; the manifest needs no merging (no AAR declares a component).
        Path merged = android.resolve("AndroidManifest.xml");
        // The manifest is copied beside resources.ap_ so that the config points only into
        // target/android.
        Files.copy(manifest, merged, StandardCopyOption.REPLACE_EXISTING);
        Files.createDirectories(config.getParent());
        // Robolectric looks this file up on the test classpath at
        // com/android/tools/test_config.properties and reads these three keys.
        Files.writeString(config, "android_merged_manifest=" + merged + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + appPackage + "\n");
        // The stamp is written last, so any failure above leaves the old stamp and the next run
        // does the full work again.
        Files.writeString(stamp, hash);
        System.out.println("AarBuild: " + runtime.size() + " AARs, " + testOnly.size() + " test-only; linked " + apk);
    }

    /**
     * The file holds one line joined with File.pathSeparator (":" on Linux); the empty case
     * returns a new ArrayList because main calls removeAll on the result.
     */
    static List<Path> aars(Path list) throws IOException {
        String s = Files.exists(list) ? Files.readString(list).trim() : "";
        return s.isEmpty() ? new ArrayList<>() : Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    @SafeVarargs
    static List<Path> concat(List<Path>... lists) {
        return Arrays.stream(lists).flatMap(List::stream).collect(Collectors.toList());
    }

    /**
     * A missing directory gives an empty list; the walk is sorted so the stamp text does not
     * depend on the file system's listing order.
     */
    static List<Path> files(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    }

    /**
     * The stream is not closed here; it belongs to the caller's ZipFile, which closes it. Jar
     * manifests are skipped so that no jar's manifest overwrites another's.
     */
    static void unjar(InputStream jar, Path out) throws IOException {
        ZipInputStream z = new ZipInputStream(jar);
        for (ZipEntry e; (e = z.getNextEntry()) != null; )
            if (!e.isDirectory() && !e.getName().startsWith("META-INF/MANIFEST")) copy(z, out.resolve(e.getName()));
    }

    /**
     * Parent directories are created first, and an existing file is replaced, which lets repeated
     * runs overwrite earlier output.
     */
    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Reverse order puts every path after its children, so each directory is already empty when it
     * is deleted.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, negative bytes included (-1 gives "ff"), so a
     * SHA-256 digest of 32 bytes gives 64 characters.
     */
    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
