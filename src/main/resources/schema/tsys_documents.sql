CREATE TABLE IF NOT EXISTS tsys_documents (
    uuid varchar(255),
    file_name varchar(255),
    file_path text,
    id varchar(255),
    type varchar(255)
) DEFAULT CHARSET=utf8mb4;
