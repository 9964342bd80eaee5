package unnamed;

import android.util.Size;

import java.util.List;

/**
 * A video quality level and its typical sizes, in order of preference.
 */
public final class Candidate {
    public static final List<Candidate> ALL = List.of(
            new Candidate(new Size(3840, 2160)),
            new Candidate(new Size(1920, 1080)),
            new Candidate(new Size(1280, 720)),
            new Candidate(new Size(720, 480), new Size(640, 480)));
    /**
     * PRIMARY is the second entry, 1920 by 1080; ALL is read-only, so this index stays fixed.
     */
    public static final Candidate PRIMARY = ALL.get(1);

    public final List<Size> sizes;

    private Candidate(Size... sizes) {
        this.sizes = List.of(sizes);
    }
}
