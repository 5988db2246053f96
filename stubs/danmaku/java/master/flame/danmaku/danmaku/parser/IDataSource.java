// Stand-in for DanmakuFlameMaster (master.flame.danmaku): small own replacement with only the members this app calls.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

    T data();
}
