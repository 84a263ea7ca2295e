package app.launcher;

public class BookmarkJudgeCallback {
}
