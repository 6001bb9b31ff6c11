package com.melmevex.connections.packs;

import com.melmevex.connections.dtos.DTO;

/**
 * A pack as listed in packs.json; file is the asset path of its challenge. id is the packs row.
 */
public class Pack extends DTO {
    private int id;
    private String name;
    private String description;
    private String file;

    public Pack(String name) {
        this.name = name;
    }

    public Pack(String name, String description, String file) {
        this.name = name;
        this.description = description;
        this.file = file;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getFile() {
        return file;
    }
}
