/*
 * Copies .mca files from a classpath directory into a destination folder, skipping any file
 * already present there. A directory on disk is listed directly, while a directory inside a jar is
 * read by opening the jar as a zip file system. The method returns how many files it wrote.
 */
package net.lannedor.ninshuorigins.common.worldgen;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.lannedor.ninshuorigins.NinshuOrigins;

public final class ResourceCopy {
    private ResourceCopy(){}

    public static int copyAllMca(String classpathDir, java.nio.file.Path destDir) throws Exception{
        int copied = 0;
        ClassLoader cl = NinshuOrigins.class.getClassLoader();

        URL url = cl.getResource(classpathDir);
        // Returns 0 when the directory is not on the classpath.
        if (url==null) return 0;

        if (url.getProtocol().equals("file")){
            Path from = Paths.get(url.toURI());
            try (java.util.stream.Stream<java.nio.file.Path> stream = Files.list(from)){
                for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) stream::iterator){
                    // Only names ending in .mca are copied; every other entry is skipped.
                    if (!p.getFileName().toString().endsWith(".mca")) continue;
                    java.nio.file.Path to = destDir.resolve(p.getFileName().toString());
                    // Existing files are never overwritten, and only newly written files add to
                    // the count.
                    if (!Files.exists(to)){
                        Files.copy(p,to);
                        copied++;
                    }
                }
            }
        }else if (url.getProtocol().equals("jar")){
            String spec = url.getFile();
            // A jar URL's file part has the form file:/mods/x.jar!/region. The text before !/
            // names the jar, and substring(bang+1) gives the inner path /region.
            int bang = spec.indexOf("!/");
            // try-with-resources closes the zip file system after the listing finishes.
            try (FileSystem fs = FileSystems.newFileSystem(URI.create("jar:" + spec.substring(0,bang)), java.util.Map.of())){
                Path jarDir = fs.getPath(spec.substring(bang+1));
                try (java.util.stream.Stream<Path> stream = Files.list(jarDir)) {
                    for (Path p : (Iterable<Path>) stream::iterator){
                        if (!p.getFileName().toString().endsWith(".mca")) continue;
                        java.nio.file.Path to = destDir.resolve(p.getFileName().toString());
                        if (!Files.exists(to)){
                            // The input stream is closed before the file is counted.
                            try (java.io.InputStream is = Files.newInputStream(p)) {
                                Files.copy(is,to);
                            }
                            copied++;
                        }
                    }
                }
            }
        }
        // Any protocol other than file or jar falls through, so the method returns 0.
        return copied;
    }
}
