/*
 * Exports the rows of a SQL query as XML into a per-table file under the app root. A constructor
 * creates the folder if needed, replaces any existing file named after the table, and wraps it in
 * a buffered stream for an Exporter. exportTable then runs the query on the shared database,
 * streams each row through the Exporter's table, row and column calls, and closes it when done. If
 * file setup fails, the Exporter stays null and exportTable does nothing.
 */
package com.seltator.zoom.datatransfer;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadXMLGenerator {

    File myFile = null;
    FileOutputStream fOut = null;
    /**
     * Null when the constructor's file setup failed; exportTable checks this first.
     */
    private Exporter _exporter;
    private String export_fileName = null;
    private String tableName = null;
    private SQLiteDatabase db = null;


    /**
     * mkdir creates only the last folder level. If the app root is missing, createNewFile throws,
     * the error is printed, and no exporter is made.
     */
    public UploadXMLGenerator(String tblName) {
        export_fileName = ZooMActivity.root + Constant.UPLOAD_XML_PATH + "/" + tblName + ".xml";
        tableName = tblName;
        try {
            // create the export folder and a fresh xml file in it
            myFile = new File(ZooMActivity.root + Constant.UPLOAD_XML_PATH);
            if (!myFile.exists())
                myFile.mkdir();
            myFile = null;

            myFile = new File(export_fileName);
            if (myFile.exists())
                myFile.delete();
            myFile.createNewFile();
            fOut = new FileOutputStream(myFile);
            BufferedOutputStream bos = new BufferedOutputStream(fOut);
            _exporter = new Exporter(bos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The path is needed only while the file is being opened.
            export_fileName = null;
        }

    }

    /**
     * The int argument only selects this overload, which writes into the backup table folder
     * instead of the upload folder.
     */
    public UploadXMLGenerator(String tblName, int backup) {
        export_fileName = ZooMActivity.root + Constant.UPDATE_BACKUP_TBL + "/" + tblName + ".xml";
        tableName = tblName;
        try {
            // create the backup folder and a fresh xml file in it
            myFile = new File(ZooMActivity.root + Constant.UPDATE_BACKUP_TBL);
            if (!myFile.exists())
                myFile.mkdir();
            myFile = null;

            myFile = new File(export_fileName);
            if (myFile.exists())
                myFile.delete();
            myFile.createNewFile();
            fOut = new FileOutputStream(myFile);
            BufferedOutputStream bos = new BufferedOutputStream(fOut);
            _exporter = new Exporter(bos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            export_fileName = null;
        }
    }

    /**
     * The table element is named from the tableName argument, not from the constructor's table
     * name. The finally block closes the exporter, so one instance serves one export.
     */
    public void exportTable(String sql, String tableName) {
        if (_exporter == null)
            return;
        Cursor cur = null;
        try {
            Global.getInstance().getDbObj().openDataBase();
            db = Global.getInstance().getDbObj().getDB();
            cur = db.rawQuery(sql, new String[]{});
            log(sql);
            int numcols = cur.getColumnCount();

            log("Start exporting table " + tableName);

            // On an empty result the loop body never runs, and only the table start and end are
            // written.
            cur.moveToFirst();
            String name;
            // write rows to xml file
            _exporter.startTable(tableName);
            while (cur.getPosition() < cur.getCount()) {
                _exporter.startRow();
                String val;
                for (int idx = 0; idx < numcols; idx++) {
                    name = cur.getColumnName(idx);
                    // Image columns, and any other column holding a blob (which getString cannot
                    // read), are written as fixed placeholder text, which keeps their content out
                    // of the XML.
                    if (name.compareTo("CustomerSignature") == 0 || name.compareTo("StockImage") == 0 || name.compareTo("CustomerImage") == 0 || cur.getType(idx) == Cursor.FIELD_TYPE_BLOB) {
                        val = "I M A G E  D A T A";
                    } else {
                        val = cur.getString(idx);
                    }

                    _exporter.addColumn(name, val);
                }
                _exporter.endRow();
                // Moving past the last row sets the position to the row count, which ends the
                // loop.
                cur.moveToNext();
            }
            // close the table
            _exporter.endTable();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
            db = null;
            try {
                _exporter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void log(String msg) {
        Log.d("XML Exporter", msg);
    }
}
