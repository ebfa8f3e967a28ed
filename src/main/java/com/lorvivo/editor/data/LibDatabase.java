/*
 * Abstract Room database that hands out one DAO per annotation kind, plus DAOs for annotations in
 * general, comments, documents and file attachments. Each getter is abstract, so a concrete
 * implementation must supply every DAO. A process-wide instance is kept in a volatile static field
 * beside a static lock object.
 */
package com.lorvivo.editor.data;

import androidx.room.RoomDatabase;

import dao.AnnotationDao;
import dao.CommentDao;
import dao.DocumentDao;
import dao.FileAttachmentDao;
import dao.FreeTextDao;
import dao.HighlightDao;
import dao.InkDao;
import dao.LineDao;
import dao.LinkDao;
import dao.PolygonDao;
import dao.PolylineDao;
import dao.SquigglyDao;
import dao.StampDao;
import dao.StrikeThroughDao;
import dao.UnderlineDao;

import data.LibDatabaseCompanion;

public abstract class LibDatabase extends RoomDatabase {

    public static final LibDatabaseCompanion lock = new LibDatabaseCompanion();
    /**
     * volatile makes an assignment to instance visible to every thread at once; the field starts
     * null until something assigns it.
     */
    public static volatile LibDatabase instance = null;

    /**
     * Adding a new annotation kind means adding a matching abstract getter here alongside its DAO
     * type.
     */
    public abstract FreeTextDao getFreeTextDao();
    public abstract HighlightDao getHighlightDao();
    public abstract InkDao getInkDao();
    public abstract LineDao getLineDao();

    public abstract LinkDao getLinkDao();
    public abstract PolygonDao getPolygonDao();

    public abstract PolylineDao getPolylineDao();

    public abstract SquigglyDao getSquigglyDao();

    public abstract StampDao getStampDao();

    public abstract StrikeThroughDao getStrikeThroughDao();

    public abstract UnderlineDao getUnderlineDao();
    public abstract AnnotationDao getAnnotationDao();
    public abstract CommentDao getCommentDao();
    public abstract DocumentDao getDocumentDao();
    public abstract FileAttachmentDao getFileAttachmentDao();

}
