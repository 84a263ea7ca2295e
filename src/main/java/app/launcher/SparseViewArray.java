package app.launcher;

public class SparseViewArray {
}
