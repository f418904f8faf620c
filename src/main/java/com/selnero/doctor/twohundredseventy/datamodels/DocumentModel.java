/*
 * Bundles an id and a name with four lists of DocumentPrivateGroupModel, MyFolderList,
 * ShareFolderList and ShareFileList entries, each exposed by a getter and setter without copying.
 * Because the class is Serializable, the lists are written along with the object.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class DocumentModel implements Serializable {
    /**
     * Primitive int, so the id reads as 0 until set.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    /**
     * Each list field shares its element type's name. The setters assign to the capitalised field
     * directly, which works because the lower-case parameter is a different identifier. The lists
     * stay null until set.
     */
    ArrayList<DocumentPrivateGroupModel> ChannelList;
    ArrayList<MyFolderList> MyFolderList;
    ArrayList<ShareFolderList> ShareFolderList;
    ArrayList<ShareFileList> ShareFileList;

    public ArrayList<DocumentPrivateGroupModel> getChannelList() {
        return ChannelList;
    }

    public void setChannelList(ArrayList<DocumentPrivateGroupModel> channelList) {
        ChannelList = channelList;
    }

    public ArrayList<MyFolderList> getMyFolderList() {
        return MyFolderList;
    }

    public void setMyFolderList(ArrayList<MyFolderList> myFolderList) {
        MyFolderList = myFolderList;
    }

    public ArrayList<ShareFolderList> getShareFolderList() {
        return ShareFolderList;
    }

    public void setShareFolderList(ArrayList<ShareFolderList> shareFolderList) {
        ShareFolderList = shareFolderList;
    }

    public ArrayList<ShareFileList> getShareFileList() {
        return ShareFileList;
    }

    public void setShareFileList(ArrayList<ShareFileList> shareFileList) {
        ShareFileList = shareFileList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
