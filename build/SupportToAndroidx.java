/*
 * Copies a jar entry by entry, passing each .class entry through an ASM ClassRemapper and copying
 * other entries byte for byte. The remapper moves names under android/support/annotation/ to
 * androidx/annotation/ with the same tail. It looks up the classes in NAMES, and their nested
 * classes, by the part before the first '$'. Each rewritten class is then searched for any
 * remaining android/support/ text, and the run stops with an exception naming the entry.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Rewrites the support-library names in uCrop's classes.jar to their androidx twins, so that uCrop runs
 * beside androidx without the support library. Fails if any android/support reference is left.
 * Usage: java -cp 'asm jars' SupportToAndroidx.java in.jar out.jar
 */
public class SupportToAndroidx {
    /**
     * Keys and values are internal names with slashes, the form ASM passes to Remapper.map; a
     * class not listed here keeps its name.
     */
    static final Map<String, String> NAMES = Map.of(
            "android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity",
            "android/support/v7/app/ActionBar", "androidx/appcompat/app/ActionBar",
            "android/support/v7/widget/Toolbar", "androidx/appcompat/widget/Toolbar",
            "android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat",
            "android/support/v4/app/Fragment", "androidx/fragment/app/Fragment");

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                if (name.startsWith("android/support/annotation/")) {
                    return "androidx/annotation/" + name.substring("android/support/annotation/".length());
                }
                // Example: android/support/v7/widget/Toolbar$LayoutParams gives the outer name
                // android/support/v7/widget/Toolbar, so the result is
                // androidx/appcompat/widget/Toolbar$LayoutParams.
                String outer = name.contains("$") ? name.substring(0, name.indexOf('$')) : name;
                String mapped = NAMES.get(outer);
                return mapped == null ? name : mapped + name.substring(outer.length());
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    // Flags 0 make ASM compute no frames or stack sizes and keep the ones read,
                    // which still hold because renaming types leaves the instructions as they
                    // were.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                    // ISO-8859-1 turns each byte into one char, so the ASCII prefix is found
                    // wherever it sits in the class bytes.
                    if (new String(data, StandardCharsets.ISO_8859_1).contains("android/support/")) {
                        throw new IllegalStateException("support-library reference left in " + entry.getName());
                    }
                }
                // A fresh ZipEntry carries only the name, so sizes and checksums are worked out
                // again for the rewritten bytes.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
            }
        }
    }
}
