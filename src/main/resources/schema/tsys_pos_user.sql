CREATE TABLE IF NOT EXISTS tsys_pos_user (
    position_code varchar(255),
    user_id varchar(255)
) DEFAULT CHARSET=utf8mb4;
