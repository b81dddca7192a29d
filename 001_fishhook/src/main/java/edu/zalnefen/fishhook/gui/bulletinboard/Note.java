/*
 * Holds one bulletin-board entry for the note tree: its index, subject, date, author, body and
 * read flag. A null author and date make it a bare label; NoteDialog treats a null author as a
 * header.
 */
package edu.zalnefen.fishhook.gui.bulletinboard;

class Note {
    private int index;
    private String subject;
    private String date;
    private String author;
    private String content;
    /**
     * markAsRead sets this to 1; any other value comes from the constructor's caller.
     */
    private int read;

    /**
     * Used for the tree root. Author and date stay null, so toString gives just the subject.
     * Content starts empty rather than null, so selecting the root shows an empty body and
     * requests nothing.
     */
    Note() {
        this.subject = "Notes";
        this.index = 0;
        this.content = "";
    }

    /**
     * Content is left null, which NoteDialog's selection listener reads as "body not fetched yet".
     */
    Note(String subject, String date, String author, int index, int read) {
        this.subject = subject;
        this.date = date;
        this.author = author;
        this.index = index;
        this.read = read;
    }

    public String toString() {
        // A subject of "<Deleted>" yields null instead of a label. Otherwise the label is the bare
        // subject when date and author are both null, and "subject by author" when they are not.
        if (subject.equals("<Deleted>")) return null;
        else if (date == null && author == null) return subject;
        else return subject + " by " + author;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getSubject() {
        return subject;
    }

    public int getRead() {
        return read;
    }

    public void markAsRead() {
        read = 1;
    }
}
