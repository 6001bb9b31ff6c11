package com.melmevex.connections.dtos;

/**
 * Row of the challenges table: the pack it belongs to and its name.
 */
public class ChallengeDTO extends DTO {
    private long pack_id;
    private String name;

    public ChallengeDTO(long packId, String name) {
        this.pack_id = packId;
        this.name = name;
    }

    public long getPack_id() {
        return pack_id;
    }

    public String getName() {
        return name;
    }
}
