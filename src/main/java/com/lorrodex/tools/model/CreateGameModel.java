package com.lorrodex.tools.model;

/**
 * Reply envelope of cash/createGame.php. ret_code 200 means the game was stored and ret_data holds
 * its id.
 */
public class CreateGameModel {
    private CreateGameEntity ret_data;
    /**
     * Read as an int here; ShareGameModel reads its code as a String.
     */
    private int ret_code;
    private String ret_msg;

    public CreateGameEntity getRet_data() {
        return ret_data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    @Override
    public String toString() {
        return "CreateGameModel{" +
                "ret_data=" + ret_data +
                ", ret_code=" + ret_code +
                ", ret_msg='" + ret_msg + '\'' +
                '}';
    }
}
