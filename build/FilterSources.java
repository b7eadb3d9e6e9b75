// Mirrors a source tree into another, leaving out files that match the glob patterns listed (one a line, '#' comments)
// in an exclude file (a reason may follow a pattern after ' #'), so that kotlinc (kotlin-maven-plugin has no excludes) and javac compile the same subset.
// Unchanged files keep their timestamps (incremental builds stay incremental); files gone from the source or newly
// excluded are deleted from the mirror.  args: <srcDir> <mirrorDir> <excludeFile>
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class FilterSources {
  public static void main(String[] a) throws IOException {
    Path src = Paths.get(a[0]), dst = Paths.get(a[1]), ex = Paths.get(a[2]);
    List<PathMatcher> excludes = new ArrayList<>();
    if (Files.exists(ex))
      for (String l : Files.readAllLines(ex)) {
        l = l.replaceFirst("\\s+#.*$", "").strip();                // "pattern  # why" : the reason is a comment
        if (!l.isEmpty() && !l.startsWith("#")) excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + l));
      }
    Set<Path> kept = new HashSet<>();
    int skipped = 0;
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path rel = src.relativize(f);
        if (excludes.stream().anyMatch(m -> m.matches(rel))) { skipped++; continue; }
        kept.add(rel);
        Path t = dst.resolve(rel);
        if (Files.exists(t) && Files.getLastModifiedTime(t).equals(Files.getLastModifiedTime(f)) && Files.size(t) == Files.size(f)) continue;
        Files.createDirectories(t.getParent());
        Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
    if (Files.exists(dst))
      try (Stream<Path> s = Files.walk(dst)) {
        for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList()))
          if (!kept.contains(dst.relativize(f))) Files.delete(f);
      }
    if (Files.exists(dst))                                   // and the directories that became empty
      try (Stream<Path> s = Files.walk(dst)) {
        for (Path d : s.filter(Files::isDirectory).sorted(Comparator.reverseOrder()).collect(Collectors.toList()))
          try (Stream<Path> c = Files.list(d)) { if (!d.equals(dst) && c.findAny().isEmpty()) Files.delete(d); }
      }
    System.out.println("FilterSources: " + kept.size() + " files mirrored to " + dst + ", " + skipped + " excluded by " + ex);
  }
}
