/*
 * Supports an app update by checking for a newer version, exporting three tables to XML before the
 * update, and reloading two of them from XML backups afterwards. checkForUpdate parses version.xml
 * into a VersionInfoDO, stores it on the Global singleton, and then asks Upload to compare the
 * configured version number and release date. saveDataBeforeUpdate exports InternalAppSession,
 * SdCardEntry and InternalStockInfo through UploadXMLGenerator. restoreUpdateDataIfExist reads the
 * SdCardEntry and InternalStockInfo XML files under ZooMActivity.root plus
 * Constant.UPDATE_BACKUP_TBL, inserts every parsed row, and then deletes the three backup files
 * and the directory. getObjectlistFromXML turns each "row" element into one data object, choosing
 * the type by the SD_CARD or INTERNAL_STOCK code.
 */
package com.seltator.zoom.update;

import android.content.Context;

import com.seltator.zoom.DO.InternalStockInfoDO;
import com.seltator.zoom.DO.SdCardEntryDO;
import com.seltator.zoom.DO.VersionInfoDO;
import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.EntityConstants;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.commons.XMLParser;
import com.seltator.zoom.dao.ItemPromotionDAO;
import com.seltator.zoom.datatransfer.Upload;
import com.seltator.zoom.datatransfer.UploadXMLGenerator;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This Utility provides functions which can be used by Update Activity to
 * perform Update.
 */
public class UpdateUtility {

    /**
     * Type codes passed to getObjectlistFromXML to choose which data object each XML row becomes;
     * the two values must stay distinct, because the parser tells the two cases apart only by
     * comparing against them.
     */
    private int SD_CARD = 1;
    private int INTERNAL_STOCK = 2;

    /**
     * Returns whatever Upload.checkUpdate returns, or 0 if building Upload or any later step
     * throws, so a result of 0 can also mean the check failed.
     */
    public int checkForUpdate(Context context) {
        Upload upload;
        try {
            try {
                upload = new Upload(context);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            // The version info is stored even when getVersionInfo returns null after a parse
            // failure; the comparison below uses the ConfigDO's version_number and release_date.
            Global.getInstance().setVersionInfoDO(getVersionInfo(context));
            final int versionChk = upload.checkUpdate(Global.getInstance().getConfigDO().version_number,
                                                Global.getInstance().getConfigDO().release_date);
            return versionChk;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Each table gets its own generator and a rebuilt "select * from <table>" query. One try block
     * covers all three exports, so an exception in an earlier export skips the later ones, while
     * tableInfo.clean() in finally runs either way.
     */
    public void saveDataBeforeUpdate() {
        EntityConstants tableInfo = new EntityConstants();
        String selectQuery = "select * from ";
        try {
            selectQuery += tableInfo.InternalAppSession;
            UploadXMLGenerator xmlGenerator = new UploadXMLGenerator(
                    tableInfo.InternalAppSession, 0);
            xmlGenerator.exportTable(selectQuery, tableInfo.InternalAppSession);

            // The query must be reset before appending, or the += would stack the next table name
            // onto the previous query.
            selectQuery = "select * from ";
            selectQuery += tableInfo.SdCardEntry;
            xmlGenerator = new UploadXMLGenerator(tableInfo.SdCardEntry, 0);
            xmlGenerator.exportTable(selectQuery, tableInfo.SdCardEntry);

            selectQuery = "select * from ";
            selectQuery += tableInfo.InternalStockInfo;
            xmlGenerator = new UploadXMLGenerator(tableInfo.InternalStockInfo, 0);
            xmlGenerator.exportTable(selectQuery, tableInfo.InternalStockInfo);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tableInfo.clean();
        }
    }

    /**
     * Returns 0 when the backup directory is absent, 1 after restoring and cleaning up, and -1 if
     * an exception escapes. The InternalAppSession backup is only deleted here and is never
     * reloaded.
     */
    public int restoreUpdateDataIfExist(Context context) {
        EntityConstants tableInfo = null;
        try {
            Utility utility = new Utility();
            File myFile = new File(ZooMActivity.root
                    + Constant.UPDATE_BACKUP_TBL);

            if (!myFile.exists()) {
                utility.errorLog("Update Dir not found.."
                        + "Could not restore the old data.. returning..");
                return 0;
            }

            // Created only after the existence check, so on the early return tableInfo is still
            // null and the finally block's null check skips clean().
            tableInfo = new EntityConstants();

            /**
             * Restore SdCardEntry
             */
            String fileName = tableInfo.SdCardEntry + ".xml";
            fileName = ZooMActivity.root
                    + Constant.UPDATE_BACKUP_TBL + "/" + fileName;

            // A null list (parse failure) or an empty list skips the inserts, and the restore then
            // moves on to the stock backup.
            ArrayList<Object> sdCardEntryDOList = getObjectlistFromXML(context,
                    fileName, SD_CARD);
            if (sdCardEntryDOList != null && !sdCardEntryDOList.isEmpty()) {
                SdCardEntryDO sdCardEntry;
                int size = sdCardEntryDOList.size();
                for (int index = 0; index < size; index++) {
                    // The cast relies on the SD_CARD code making getObjectlistFromXML produce only
                    // SdCardEntryDO objects.
                    sdCardEntry = (SdCardEntryDO) sdCardEntryDOList.get(index);
                    utility.errorLog("Inserting data into "
                            + tableInfo.SdCardEntry);
                    utility.insertSdCardEntry(sdCardEntry);
                }
            }

            /**
             * Restore InternalStockInfo
             */
            fileName = tableInfo.InternalStockInfo + ".xml";
            fileName = ZooMActivity.root
                    + Constant.UPDATE_BACKUP_TBL + "/" + fileName;

            ArrayList<Object> internalStockInfoList = getObjectlistFromXML(
                    context, fileName, INTERNAL_STOCK);
            if (internalStockInfoList != null && !internalStockInfoList.isEmpty()) {
                InternalStockInfoDO internalStockInfo;
                int size = internalStockInfoList.size();
                // One DAO instance is reused for every stock row inserted in this loop.
                ItemPromotionDAO itemPromotionDAO = new ItemPromotionDAO();
                for (int index = 0; index < size; index++) {
                    internalStockInfo = (InternalStockInfoDO) internalStockInfoList
                            .get(index);
                    utility.errorLog("Inserting data into "
                            + tableInfo.InternalStockInfo);
                    itemPromotionDAO.insertInternalStockInfo(internalStockInfo);
                }
            }

            /**
             * Delete Update table after restoring data
             */
            fileName = ZooMActivity.root
                    + Constant.UPDATE_BACKUP_TBL + "/" + tableInfo.SdCardEntry
                    + ".xml";

            // Each deletion has its own try so a problem with one file does not stop the others.
            // File.delete reports failure by returning false, not by throwing, and that result is
            // ignored here.
            try {
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                utility.errorLog(Constant.UPDATE_BACKUP_TBL + "/"
                        + tableInfo.SdCardEntry + ".xml does not exist..");
            }

            fileName = ZooMActivity.root
                    + Constant.UPDATE_BACKUP_TBL + "/"
                    + tableInfo.InternalStockInfo + ".xml";

            try {
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                utility.errorLog(Constant.UPDATE_BACKUP_TBL + "/"
                        + tableInfo.InternalStockInfo + ".xml does not exist..");
            }

            fileName = ZooMActivity.root
                    + Constant.UPDATE_BACKUP_TBL + "/"
                    + tableInfo.InternalAppSession + ".xml";

            try {
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                utility.errorLog(Constant.UPDATE_BACKUP_TBL + "/"
                        + tableInfo.InternalAppSession + ".xml does not exist..");
            }

            // The directory is deleted last because File.delete removes a directory only when it
            // is empty. If any file survives, the directory stays and a later call will attempt
            // the restore again.
            try {
                File file = new File(ZooMActivity.root
                        + Constant.UPDATE_BACKUP_TBL);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                utility.errorLog(Constant.UPDATE_BACKUP_TBL + " does not exist..");
            }
            // Returns 1 even when both parsed lists were null, so 1 does not prove that any rows
            // were restored.
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (tableInfo != null) {
                tableInfo.clean();
            }
        }
    }

    /**
     * Builds one object per "row" element from the file, read with getXml's flag false, unlike
     * version.xml. For example, a row with col name="SrNo" text 5 and col name="DocNo" text D1
     * becomes one SdCardEntryDO with SrNo "5" and DocNo "D1". Returns null if Utility construction
     * or parsing throws, and an empty list for an objectType other than the two codes.
     */
    private ArrayList<Object> getObjectlistFromXML(Context context,
                                                   String filename, int objectType) {

        String PARENT_TAG = "row";
        String CHILD_TAG = "col";
        String ATTRIBUTE_NAME = "name";

        Utility utility = null;
        try {
            utility = new Utility();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Reading XML file to string content
            XMLParser parser = new XMLParser();
            String xml = parser.getXml(context, filename, false);
            utility.log("Reading XML completed\n" + xml);

            Element docEle = parser.getDomElement(xml);

            // getElementsByTagName matches "row" elements at any depth below the root, not just
            // direct children, and returns them in document order.
            NodeList nodeList = docEle.getElementsByTagName(PARENT_TAG);
            int noOfRow = nodeList.getLength();
            utility.log("No of rows  : " + noOfRow);

            // Creating Object list to return created objects
            ArrayList<Object> objectList = new ArrayList<>();

            SdCardEntryDO sdCardEntryDO = null;
            InternalStockInfoDO internalStockInfoDO = null;

            // Looping through each nodes under parent node
            for (int loop = 0; loop < noOfRow; loop++) {
                // Creating DO to each node
                if (objectType == SD_CARD) {
                    // A new object is created for every row, so each list entry is distinct rather
                    // than one reused instance.
                    sdCardEntryDO = new SdCardEntryDO();
                } else if (objectType == INTERNAL_STOCK) {
                    internalStockInfoDO = new InternalStockInfoDO();
                }

                Element e = (Element) nodeList.item(loop);
                NodeList nodeList2 = e.getElementsByTagName(CHILD_TAG);
                int noOfCol = nodeList2.getLength();
                utility.log("No of cols  : " + noOfCol);

                // looping through each atribute value under the nodes
                for (int subLoop = 0; subLoop < noOfCol; subLoop++) {
                    Element e2 = (Element) nodeList2.item(subLoop);
                    utility.log("name : "
                            + e2.getAttribute(ATTRIBUTE_NAME) + " value : "
                            + e2.getTextContent());

                    if (objectType == SD_CARD) {
                        // compareTo(...) == 0 is an exact, case-sensitive match, so column names
                        // such as "VANFreshStock" and "VanStaleStock" must match the exported
                        // names character for character. Unmatched columns are ignored, and a
                        // repeated column overwrites the earlier value.
                        if (e2.getAttribute(ATTRIBUTE_NAME).compareTo("SrNo") == 0) {
                            sdCardEntryDO.SrNo = e2.getTextContent();
                        } else if (e2.getAttribute(ATTRIBUTE_NAME).compareTo("DocNo") == 0) {
                            sdCardEntryDO.DocNo = e2.getTextContent();
                        }
                    } else if (objectType == INTERNAL_STOCK) {
                        if (e2.getAttribute(ATTRIBUTE_NAME).compareTo("ItemNumber") == 0) {
                            internalStockInfoDO.itemNumber = e2.getTextContent();
                        } else if (e2.getAttribute(ATTRIBUTE_NAME).compareTo("VANFreshStock") == 0) {
                            internalStockInfoDO.VANFreshStock = e2.getTextContent();
                        } else if (e2.getAttribute(ATTRIBUTE_NAME).compareTo("VanStaleStock") == 0) {
                            internalStockInfoDO.VanStaleStock = e2.getTextContent();
                        } else if (e2.getAttribute(ATTRIBUTE_NAME).compareTo("VanDamageStock") == 0) {
                            internalStockInfoDO.VanDamageStock = e2.getTextContent();
                        }
                    }
                }

                // Adding each object to list
                if (objectType == SD_CARD) {
                    // The object is added even if none of its columns matched, leaving its fields
                    // at their defaults.
                    objectList.add(sdCardEntryDO);
                } else if (objectType == INTERNAL_STOCK) {
                    objectList.add(internalStockInfoDO);
                }
            }

            return objectList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads version.xml with getXml's flag true and maps each "release" element's name/value
     * attribute pair onto a VersionInfoDO. For example, name="update_url" with a value sets
     * updateURL. A later duplicate name overwrites an earlier one, and names that are absent leave
     * the field at its default. Returns null if Utility construction or parsing throws.
     */
    public VersionInfoDO getVersionInfo(Context context) {

        String PARENT_TAG = "release";
        String ATTRIBUTE_NAME = "name";
        String ATTRIBUTE_VALUE = "value";

        Utility utility = null;
        try {
            utility = new Utility();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Reading XML file to string content
            XMLParser parser = new XMLParser();
            String xml = parser.getXml(context, "version.xml", true);
            utility.log("Reading XML completed\n" + xml);

            Element docEle = parser.getDomElement(xml);

            NodeList nodeList = docEle.getElementsByTagName(PARENT_TAG);
            int noOfRow = nodeList.getLength();
            utility.log("No of rows  : " + noOfRow);

            VersionInfoDO versionInfoDO = new VersionInfoDO();

            // Looping through each nodes under parent node
            for (int loop = 0; loop < noOfRow; loop++) {
                Element e = (Element) nodeList.item(loop);
                // A DOM getAttribute call returns an empty string, not null, for an absent
                // attribute, so the compareTo calls below cannot hit a null name.
                utility.log("Name : " + e.getAttribute(ATTRIBUTE_NAME)
                        + " Value : " + e.getAttribute(ATTRIBUTE_VALUE));

                if (e.getAttribute(ATTRIBUTE_NAME).compareTo("version_number") == 0) {
                    versionInfoDO.versionNo = e.getAttribute(ATTRIBUTE_VALUE);
                } else if (e.getAttribute(ATTRIBUTE_NAME).compareTo("release_date") == 0) {
                    versionInfoDO.releaseDate = e
                            .getAttribute(ATTRIBUTE_VALUE);
                } else if (e.getAttribute(ATTRIBUTE_NAME).compareTo("update_url") == 0) {
                    versionInfoDO.updateURL = e.getAttribute(ATTRIBUTE_VALUE);
                }
            }

            return versionInfoDO;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
