/*
 * Holds one queued song as five strings. With no setters or constructor, the fields are filled by
 * Gson from the saved JSON, whose keys match the field names.
 */
package com.zentabex.musicafunk.Pojo;

public class Song {
    private String id;
    private String song;
    private String album;
    private String artist;
    private String image;

    public String getId() {
        return id;
    }

    public String getSong() {
        return song;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getImage() {
        return image;
    }
}
