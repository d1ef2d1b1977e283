/**
 * Holds six saved game values and moves them to and from the record store under fixed string keys.
 * save reads them straight from a ShootingGame's ship and counters, while load fills this object's
 * fields. The stage goes under the key "State", and each load call passes the field's current
 * value with its key, so a new object passes 0.
 */
public class SaveData {

    public int bulletLevel;
    public int bombCount;
    public int life;
    public int credit;
    public int stage;
    public int score;

    /**
     * Keys must match load exactly, case included; bombCount stores ship.bombs and Credit stores
     * startLives.
     */
    public void save(ShootingGame game) {
        RecordStoreUtil.saveInt("BulletLevel",    game.ship.power);
        RecordStoreUtil.saveInt("bombCount",      game.ship.bombs);
        RecordStoreUtil.saveInt("Life",           game.lives);
        RecordStoreUtil.saveInt("Credit",         game.startLives);
        RecordStoreUtil.saveInt("State",          game.stage);
        RecordStoreUtil.saveInt("Score",          game.score);
    }

    public void load() {
        bulletLevel = RecordStoreUtil.loadInt("BulletLevel",    bulletLevel);
        bombCount   = RecordStoreUtil.loadInt("bombCount",      bombCount);
        life        = RecordStoreUtil.loadInt("Life",           life);
        credit      = RecordStoreUtil.loadInt("Credit",         credit);
        stage       = RecordStoreUtil.loadInt("State",          stage);
        score       = RecordStoreUtil.loadInt("Score",          score);
    }

}
